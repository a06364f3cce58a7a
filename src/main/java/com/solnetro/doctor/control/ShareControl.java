/*
 * Keeps one shared instance that remembers the activity and the page to share from the last
 * setShare call, so setShare must come before showBottomShareDialog. The dialog binds four
 * platform rows and a cancel row. A platform tap dismisses the dialog, builds a web-page share
 * from the stored title, description and address, and hands it to SocialApi. The outcome is shown
 * as a short toast for success, error or cancel.
 */
package com.solnetro.doctor.control;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.ShareEntity;
import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SocialApi;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.share_media.ShareWebMedia;
import com.solnetro.doctor.ui.dialog.BottomDialog;
import com.solnetro.doctor.utils.CiticToast;

/**
 * 分享：setShare 给出要分享的网页，showBottomShareDialog 从底部弹出平台选择，
 * 点一个平台就通过 SocialApi 把网页分享过去
 */
public class ShareControl {
    private static ShareControl sInstance;
    private Activity mActivity;
    private ShareEntity mShareEntity;

    public static ShareControl getInstance() {
        // Created on the first call and reused by every later call.
        if (sInstance == null) {
            sInstance = new ShareControl();
        }
        return sInstance;
    }

    /**
     * Overwrites the previous activity and entity; a later share uses whichever pair was set last.
     */
    public void setShare(Activity activity, ShareEntity shareEntity) {
        mActivity = activity;
        mShareEntity = shareEntity;
    }

    public void showBottomShareDialog() {
        // The cast means the activity passed to setShare must be a FragmentActivity, or this
        // throws ClassCastException.
        final BottomDialog dialog = BottomDialog.create(((FragmentActivity) mActivity).getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                // Each row id in dialog_share maps to one platform; the cancel row only closes the
                // dialog.
                bindPlatform(v, R.id.tv_share_wx, PlatformType.WEIXIN, dialog);
                bindPlatform(v, R.id.tv_share_circle, PlatformType.WEIXIN_CIRCLE, dialog);
                bindPlatform(v, R.id.tv_share_qq, PlatformType.QQ, dialog);
                bindPlatform(v, R.id.tv_share_qzone, PlatformType.QZONE, dialog);
                v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_share)
                .setDimAmount(0.25f)
                .setTag("ShareDialog")
                .show();
    }

    private void bindPlatform(View root, int id, final PlatformType type, final BottomDialog dialog) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, whatever the outcome of the share.
                dialog.dismiss();
                share(type);
            }
        });
    }

    private void share(PlatformType type) {
        ShareWebMedia media = new ShareWebMedia();
        media.setTitle(mShareEntity.getTitle());
        media.setDescription(mShareEntity.getDescription());
        media.setWebPageUrl(mShareEntity.getUrl());
        // mShareEntity is read when the row is tapped, so it must be non-null by then.
        SocialApi.get(mActivity).doShare(mActivity, type, media, new ShareListener() {
            @Override
            public void onComplete(PlatformType type) {
                CiticToast.showKevinToast(mActivity, "分享成功");
            }

            @Override
            public void onError(PlatformType type, String error) {
                CiticToast.showKevinToast(mActivity, "分享失败");
            }

            @Override
            public void onCancel(PlatformType type) {
                CiticToast.showKevinToast(mActivity, "分享已取消");
            }
        });
    }
}
