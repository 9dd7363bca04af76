package com.sytetec.config;

/**
 * Who a chat setting lets through, from the widest to the narrowest; the ordinal is the level
 * sent to the server.
 */
public enum ChatPrivacy {

	ANYONE,
	FRIEND,
	OWNER;

}
