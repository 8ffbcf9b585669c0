package com.welvavik.config;

/**
 * Chosen when the project segment is "mobileplayer". It keeps the defaults.
 */
public class HuConfigMobilePlayer extends HuConfigDefaultModel{
	
	public String getPackageName(){
		 return "mobileplayer";
	}
	
}
