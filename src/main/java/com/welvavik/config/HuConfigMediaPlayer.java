package com.welvavik.config;

/**
 * Chosen when the project segment is "mediaplayer". It keeps the defaults.
 */
public class HuConfigMediaPlayer extends HuConfigDefaultModel{
	
	public String getPackageName(){
		 return "mediaplayer";
	}
	
}
