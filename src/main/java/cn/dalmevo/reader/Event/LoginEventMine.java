/*
 * Same shape as LoginEvent: one public token string set by the constructor.
 */
package cn.dalmevo.reader.Event;

/**
 * Sign-in done, passed on by MainActivity to the user page.
 */
public class LoginEventMine {
    public String token;

    public LoginEventMine(String token) {
        this.token = token;
    }
}
