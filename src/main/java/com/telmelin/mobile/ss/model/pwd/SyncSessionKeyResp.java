/*
 * Reply to a session-key sync, adding one content string to PwdResp's errorCode and msg.
 */
package com.telmelin.mobile.ss.model.pwd;

/**
 * 会话密钥同步应答，content为服务器对客户端时间戳的HMAC（Base64）
 */
public class SyncSessionKeyResp extends PwdResp {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
