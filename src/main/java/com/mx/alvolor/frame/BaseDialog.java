/*
 * Builds the app's dialogs in code. Builder creates a BaseDialog with a rounded white LinearLayout
 * that holds a title, a message or custom content, and for one variant two equal-width buttons,
 * then sizes the window to a fraction of the screen width. Builder remembers the dialog it created
 * last, and its setPositiveButton, setNegativeButton and setMessage act on that dialog, so call
 * them after a create method and before creating another. The dialog keeps its view references so
 * its own setTitle and setMessage can update the text later.
 */
package com.mx.alvolor.frame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.exploit.common.util.DimenUtils;

/**
 * 应用的基础对话框，由Builder创建，界面在代码中生成
 */
public class BaseDialog extends Dialog {

	private TextView mTitleTv;
	private TextView mMessageTv;
	private Button mPositiveBtn;
	private Button mNegativeBtn;

	private BaseDialog(Context context) {
		super(context);
		// Removes the platform title bar. requestWindowFeature must run before setContentView,
		// which setUp calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 标题显示在对话框自己的标题栏上，空标题时隐藏标题栏
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Only the two-button and bind-bank variants create a title view, so in the other variants
		// this does nothing. The title starts hidden, so passing non-empty text is what makes it
		// appear.
		if (mTitleTv != null) {
			mTitleTv.setText(title);
			mTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Goes through the CharSequence overload, so the same empty-title check applies.
		setTitle(getContext().getString(titleId));
	}

	public void setMessage(String message) {
		// The bind-bank variant creates no message view, so the call has no effect there.
		if (mMessageTv != null) {
			mMessageTv.setText(message);
		}
	}

	public void setCanCanceledOnTouchOutSide(boolean cancel) {
		setCanceledOnTouchOutside(cancel);
	}

	/**
	 * false时返回键和点击外部都不能关闭对话框
	 */
	public void setDialogCancelable(boolean flag) {
		setCancelable(flag);
	}

	/**
	 * 创建对话框。创建后调用的setPositiveButton、setNegativeButton、setMessage作用于最后创建的对话框
	 */
	public static class Builder {

		private Context mContext;
		/**
		 * Assigned by setUp at the end of every create method.
		 */
		private BaseDialog mDialog;

		public Builder(Context context) {
			mContext = context;
		}

		/**
		 * 标题、内容和两个按钮
		 */
		public BaseDialog createTitleMessage2BtnDialog() {
			BaseDialog dialog = new BaseDialog(mContext);
			LinearLayout root = createRoot();
			dialog.mTitleTv = createTitle();
			root.addView(dialog.mTitleTv);
			dialog.mMessageTv = createMessage();
			root.addView(dialog.mMessageTv);
			root.addView(createButtons(dialog));
			// The window takes 0.8 of the screen width. On a screen 1080 pixels wide it is 864
			// pixels wide.
			return setUp(dialog, root, 0.8f);
		}

		/**
		 * 网络请求时的加载框：进度圈和提示文字
		 */
		public BaseDialog creatNetLoadingDialog() {
			BaseDialog dialog = new BaseDialog(mContext);
			LinearLayout root = createRoot();
			root.setOrientation(LinearLayout.HORIZONTAL);
			root.setGravity(Gravity.CENTER_VERTICAL);
			ProgressBar progressBar = new ProgressBar(mContext);
			progressBar.setIndeterminate(true);
			// A 40dp square spinner placed to the left of the text in a horizontal row.
			root.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
			dialog.mMessageTv = createMessage();
			dialog.mMessageTv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			root.addView(dialog.mMessageTv);
			return setUp(dialog, root, 0.6f);
		}

		/**
		 * 只有提示文字
		 */
		public BaseDialog createMessageDialog() {
			BaseDialog dialog = new BaseDialog(mContext);
			LinearLayout root = createRoot();
			dialog.mMessageTv = createMessage();
			root.addView(dialog.mMessageTv);
			return setUp(dialog, root, 0.6f);
		}

		/**
		 * 标题加绑定银行卡的内容，按钮在content里由调用方处理
		 */
		public BaseDialog createTitleBindBank2BtnDialog(View content) {
			BaseDialog dialog = new BaseDialog(mContext);
			LinearLayout root = createRoot();
			dialog.mTitleTv = createTitle();
			root.addView(dialog.mTitleTv);
			// The caller's content fills the dialog width and wraps its height. Any buttons inside
			// it are wired by the caller, not by setButton.
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return setUp(dialog, root, 0.8f);
		}

		public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			// Only createTitleMessage2BtnDialog creates buttons. In the other variants the button
			// is null and setButton returns without doing anything.
			setButton(mDialog.mPositiveBtn, textId, listener, DialogInterface.BUTTON_POSITIVE);
		}

		public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			setButton(mDialog.mNegativeBtn, textId, listener, DialogInterface.BUTTON_NEGATIVE);
		}

		public void setMessage(String message) {
			mDialog.setMessage(message);
		}

		private void setButton(Button button, int textId, final DialogInterface.OnClickListener listener,
				final int which) {
			if (button == null) {
				return;
			}
			// Captured now, so the listener receives this dialog even if the Builder later creates
			// another one.
			final BaseDialog dialog = mDialog;
			button.setText(textId);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click does not dismiss the dialog; the listener must call dismiss itself.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}

		private BaseDialog setUp(BaseDialog dialog, View root, float widthScale) {
			dialog.setContentView(root);
			Window window = dialog.getWindow();
			// Replaces the default window frame with a GradientDrawable that has no colour set, so
			// only the root's rounded white background shows.
			window.setBackgroundDrawable(new GradientDrawable());
			window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * widthScale),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// From here on the Builder's button and message setters target this dialog.
			mDialog = dialog;
			return dialog;
		}

		private LinearLayout createRoot() {
			LinearLayout root = new LinearLayout(mContext);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(dp(16), dp(16), dp(16), dp(16));
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setCornerRadius(dp(8));
			root.setBackgroundDrawable(background);
			return root;
		}

		private TextView createTitle() {
			TextView title = new TextView(mContext);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setTextColor(Color.BLACK);
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 0, 0, dp(12));
			title.setVisibility(View.GONE);
			return title;
		}

		private TextView createMessage() {
			TextView message = new TextView(mContext);
			message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			message.setTextColor(Color.DKGRAY);
			message.setGravity(Gravity.CENTER);
			message.setPadding(dp(8), dp(8), dp(8), dp(8));
			return message;
		}

		private LinearLayout createButtons(BaseDialog dialog) {
			LinearLayout buttons = new LinearLayout(mContext);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			buttons.setPadding(0, dp(12), 0, 0);
			dialog.mNegativeBtn = new Button(mContext);
			dialog.mPositiveBtn = new Button(mContext);
			// The negative button is added first, so it sits on the left. Width 0 with weight 1 on
			// both buttons splits the row into two equal halves.
			buttons.addView(dialog.mNegativeBtn, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			buttons.addView(dialog.mPositiveBtn, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return buttons;
		}

		private int dp(float value) {
			// Converts dp to pixels through DimenUtils. Every padding, size and corner radius in
			// this builder goes through this method.
			return DimenUtils.dip2px(mContext, value);
		}
	}
}
