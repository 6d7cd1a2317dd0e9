/*
 * String constants grouped as command labels, status messages, headers and labels, player states
 * and error codes. As interface fields they are implicitly public static final, so implementing
 * classes can use the bare names. A value does not always match the suffix of its name, so search
 * by value when tracing where a constant is used.
 */
package com.lannelor.lib.ui.themes;

public interface Lang {
	// Common commands
	String CMD_OK                ="OK";
	String CMD_CANCEL            ="CANCEL";
	String CMD_SELECT            ="SELECT";
	String CMD_BACK              ="BACK";
	String CMD_EXIT              ="EXIT";
	String CMD_PLAY              ="PLAY";
	String CMD_STOP              ="STOP";
	/**
	 * The volume values are mixed case, unlike the upper-case values of the other commands.
	 */
	String CMD_VOL_UP            ="VolumeUp";
	String CMD_VOL_DOWN          ="VolumeDown";
	String CMD_NEXT              ="NEXT";
	String CMD_PREV              ="PREV";
	String CMD_ADD               ="ADD";
	String CMD_DELETE            ="DELETE";
	String CMD_EDIT              ="EDIT";
	String CMD_LOAD              ="LOAD";
    String CMD_MINIMIZE          ="MINIMIZE";
	
	// Base messages
	String MSG_LOADING           ="LOADING";
    String MSG_NET_PROCESS       ="NET_PROCESS";
	String EMAIL_Send            ="EMAIL_Send";
	
	// Common headers and labels
	String TITLE_ERROR           ="ERROR";
    String LBL_STATUS            ="STATUS";
    String LBL_SONG              ="SONG";
    String LBL_CODEC             ="CODEC";
    String LBL_SPEED             ="SPEED";
    String LBL_UNKNOWN           ="UNKNOWN";
    String LBL_BITRATE           ="BITRATE";
    
    
	// Players state
	String PLAYER_PLAY           = "PLAYING";
	String PLAYER_START          = "STARTING";
	String PLAYER_STOP           = "STOPPED";
	String PLAYER_CONNECT        = "CONNECTING";
	String PLAYER_OPEN           = "OPENING";
	String PLAYER_READY          = "READY";	
	String PLAYER_CHECK          = "CHECK";
	String PLAYER_BUFFER         = "BUFFERING";
	
	
	// Radio errors
	String ERR_NoRadio            = "NoRadio";
	String ERR_ShoutCast          = "ShoutCast";
	String ERR_WrongProtocol      = "WrongProtocol";
	String ERR_NoLink             = "NoLink";
	String ERR_NoServer           = "NoServer";
    /**
     * ERR_Connect's value is NoConnect, not Connect.
     */
    String ERR_Connect            = "NoConnect";
    String ERR_NoIcy              = "NoIcy";
    String ERR_CrashIcy           = "CrashIcy";
    String ERR_NoPlaylist         = "NoPlaylist";
    
    
 // Common Net errors
 	String ERR_NetBadCode      = "NetBadCode";
 	/**
 	 * ERR_Net's value is NetError, which also differs from its name.
 	 */
 	String ERR_Net             = "NetError";
 	String ERR_NetBadRedirect  = "NetBadRedirect";
 	String ERR_NetEmptyPage    = "NetEmptyPage";

	
	// Player Errors
	String ERR_PlayerStop          = "PlayerStop"; 
	String ERR_PlayerReset         = "PlayerReset"; 
	String ERR_Player              = "Player";
	String ERR_PlayerMime          = "PlayerMime";
	String ERR_PlayerPrepare1      = "PlayerPrepare1";
	String ERR_PlayerPrepare2      = "PlayerPrepare2";
	String ERR_PlayerPlay1         = "PlayerPlay1";
	String ERR_PlayerPlay2         = "PlayerPlay2";
	String ERR_PlayerUpdate        = "PlayerUpdate";
	String ERR_PlayerDirect        = "PlayerDirect";
	
	// Common errors
	String ERR_NoMemory            = "NoMemory";
	/**
	 * Err_PutData and Err_GetData use an Err_ prefix where the other error constants use ERR_, and
	 * their values drop the prefix entirely.
	 */
	String Err_PutData             = "PutData";
	String Err_GetData             = "GetData";
	String ERR_CheckMemory         = "CheckMemory";
}
