/*
 * Checked exception that FileAlreadyExistException extends, built either with no message or with
 * one.
 */
package com.sellevik.commercialtravellerhelp.chattools;

public class TAException  extends Exception{
	
	private static final long serialVersionUID = 1L;

	public TAException(){
		
	}
	
	public TAException(String msg){
		super(msg);
	}
}
