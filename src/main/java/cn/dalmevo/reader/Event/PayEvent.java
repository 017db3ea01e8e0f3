package cn.dalmevo.reader.Event;

/**
 * A payment finished (posted by the payment callback).
 */
public class PayEvent {
}
