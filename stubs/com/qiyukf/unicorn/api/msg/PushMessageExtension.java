// Stand-in for QiYu's PushMessageExtension: extra data of a message pushed by the service.
package com.qiyukf.unicorn.api.msg;

public class PushMessageExtension {
}
