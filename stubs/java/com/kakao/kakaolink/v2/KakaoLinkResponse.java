// Stand-in for the Kakao SDK's KakaoLink answer, which no registry serves: it carries the
// message that was handed to KakaoTalk.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
    private final String templateMsg;

    public KakaoLinkResponse(String templateMsg) {
        this.templateMsg = templateMsg;
    }

    public String getTemplateMsg() {
        return templateMsg;
    }

    @Override
    public String toString() {
        return "KakaoLinkResponse{templateMsg='" + templateMsg + "'}";
    }
}
