/*
 * Checked exception, a subtype of TAException, that carries only the message the caller supplies.
 */
package com.sellevik.commercialtravellerhelp.chattools;

public class FileAlreadyExistException extends TAException {
	
	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String msg){
		super(msg);
	}
}
