package com.welvavik.config;

/**
 * Chosen when the project segment is "networkaudio". It keeps the defaults.
 */
public class HuConfigNetworkAudio extends HuConfigDefaultModel{
	
	public String getPackageName(){
		 return "networkaudio";
	}
	
}
