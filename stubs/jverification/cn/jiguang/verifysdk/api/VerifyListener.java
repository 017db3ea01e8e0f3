// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry here: the sign-in result.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
