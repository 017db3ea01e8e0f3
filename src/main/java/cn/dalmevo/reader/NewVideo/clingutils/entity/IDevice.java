package cn.dalmevo.reader.NewVideo.clingutils.entity;

/**
 * A DLNA device the video can be cast to.
 */
public interface IDevice {
}
