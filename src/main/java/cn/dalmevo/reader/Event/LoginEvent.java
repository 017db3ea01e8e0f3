/*
 * Event whose public token field is set once by the constructor.
 */
package cn.dalmevo.reader.Event;

/**
 * Sign-in done; token holds the login reply.
 */
public class LoginEvent {
    public String token;

    public LoginEvent(String token) {
        this.token = token;
    }
}
