package com.lormerex.hunting.company.message.parser;

import com.lormerex.hunting.company.message.PushMessage;

/**
 * 认证成功
 */
public class VerifiSuccessful extends PushMessage{

}
