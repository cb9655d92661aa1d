// Stand-in for Easemob's EMMessageBody (com.hyphenate.chat): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
