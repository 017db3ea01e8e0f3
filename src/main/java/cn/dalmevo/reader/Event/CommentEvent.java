/*
 * Event value with two public strings that are set together in the constructor and not read or
 * checked here.
 */
package cn.dalmevo.reader.Event;

/**
 * Reply to a comment: the comment id and the name of its writer.
 */
public class CommentEvent {
    public String commentId;
    public String userName;

    public CommentEvent(String commentId, String userName) {
        this.commentId = commentId;
        this.userName = userName;
    }
}
