/*
 * Shows a voice-input dialog with a title, a cancel button, a confirm button, and one area that
 * shows either a spinning progress wheel or an image reflecting input volume. All views are looked
 * up in onCreate, which the dialog runs when it is first created, typically on show(). The setters
 * that touch views therefore work only after that point. Button taps go to an optional listener,
 * and the dialog does not close itself.
 */
package com.mx.alvolor.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mx.alvolor.R;

/**
 * 语音翻译对话框，显示语音强度或加载进度
 */
public class TranslateVoiceDialog extends Dialog {

    private ProgressWheel mProWheel ;

    private Button mCancelBtn;
    private Button mAffirmBtn;

    private TextView mTitleTv;

    /**
     * Optional; while it is null, button taps do nothing.
     */
    private OnButtonClickListener mListener;

    private ImageView mVoiceLevelIv;


    public interface OnButtonClickListener{
        void onClickCancel();
        void onClickAffirm();
    }

    public void setListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    public TranslateVoiceDialog(Context context) {
        // Applies the dialog style resource to the window.
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_translate_voice_dialog);

        mTitleTv=(TextView)findViewById(R.id.tv_dialog_title);

        mVoiceLevelIv = (ImageView) findViewById(R.id.voice_level_iv);

        mCancelBtn = (Button) findViewById(R.id.btn_left_id);
        mAffirmBtn = (Button) findViewById(R.id.btn_right_id);

        mProWheel = (ProgressWheel) findViewById(R.id.net_loading_pb);

        // The cancel button only forwards the tap; dismissing the dialog is left to the listener.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClickCancel();
                }
            }
        });

        mAffirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null){
                    mListener.onClickAffirm();
                }
            }
        });
    }

    /**
     * 设置ProgressWheel是否可见
     *
     * @param isVisible
     */
    public void setProgressWheelVisible(boolean isVisible) {
        // The wheel and the level image swap visibility, so only one fills the area at a time.
        // Spinning starts when the wheel appears and stops when it is hidden.
        if (isVisible) {
            mProWheel.setVisibility(View.VISIBLE);
            mVoiceLevelIv.setVisibility(View.GONE);

            mProWheel.spin();

        } else {
            mProWheel.setVisibility(View.GONE);
            mVoiceLevelIv.setVisibility(View.VISIBLE);

            mProWheel.stopSpinning();

        }
    }

    /**
     * 设置确认按钮文字
     *
     * @param resouseId
     */
    public void setAffirmText(int resouseId) {
        // Takes a string resource id, not literal text.
        mAffirmBtn.setText(resouseId);
    }

    /**
     * [设置语音录入失败图标] <br/>
     */
    public void setVoiceFail(){
        // This sets the same background attribute the level images use, so the next in-range
        // setVoiceLevel call replaces the failure icon.
        mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_fial);
    }

    /**
     * [设置语音强度] <br/>
     *
     * @param level
     */
    public void setVoiceLevel(int level){
        // Levels 1 to 30 map in groups of three onto ten images, image number (level-1)/3+1; for
        // example, 14 falls in 13 to 15 and shows level_5. A level below 1 or above 30 leaves the
        // current image unchanged.
        if(1 <= level && level <= 3){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_1);
        }else if(4 <= level && level <= 6){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_2);
        }else if(7 <= level && level <= 9){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_3);
        }else if(10 <= level && level <= 12){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_4);
        }else if(13 <= level && level <= 15){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_5);
        }else if(16 <= level && level <= 18){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_6);
        }else if(19 <= level && level <= 21){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_7);
        }else if(22 <= level && level <= 24){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_8);
        }else if(25 <= level && level <= 27){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_9);
        }else if(28 <= level && level <= 30){
            mVoiceLevelIv.setBackgroundResource(R.drawable.icon_voice_level_10);
        }

    }

}
