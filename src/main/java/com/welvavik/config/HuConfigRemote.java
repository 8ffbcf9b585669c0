package com.welvavik.config;

/**
 * Chosen when the project segment is "remoteapp". It keeps the defaults.
 */
public class HuConfigRemote extends HuConfigDefaultModel{
	
	public String getPackageName(){
		 return "remoteapp";
	}
	
}
