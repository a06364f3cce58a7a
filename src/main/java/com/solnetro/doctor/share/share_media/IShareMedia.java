package com.solnetro.doctor.share.share_media;

/**
 * 分享内容
 */

public interface IShareMedia {
}
