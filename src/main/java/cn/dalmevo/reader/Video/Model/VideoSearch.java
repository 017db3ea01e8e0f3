package cn.dalmevo.reader.Video.Model;

/**
 * The search row of a video list; only its type is used.
 */
public class VideoSearch {
}
