/*
 * Shows a non-cancelable raffle-win dialog in a landscape or portrait layout, whose buttons act
 * through the RaffleManager reached as this$0 of the listener. Receiving opens the raffle page in
 * a browser when the network is available and then schedules two UI tasks. Closing asks for
 * confirmation in a second dialog, while going back and trying again dismiss the dialog and report
 * close or again as the result. Each button also reports a click event. The drawable fields are
 * read once in onCreate, so they must be set before the dialog is first shown.
 */
package miniapp.internal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.core.manager.ThreadManager;
import com.tencent.tmfmini.sdk.core.proxy.ProxyManager;
import com.tencent.tmfmini.sdk.core.utils.DialogUtil;
import com.tencent.tmfmini.sdk.launcher.core.proxy.MiniAppProxy;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

public class RaffleSuccessDialog extends Dialog {
    public Context context;
    public boolean landscape;
    public RaffleManager.RaffleListener listener;
    public Drawable logoDrawable;
    public Drawable goBackDrawable;
    public Drawable wishingDrawable;
    public Drawable prizeDrawable;
    public Drawable afterReceiveDrawable;
    public Button receiveButton;
    public RelativeLayout prizeLayout;
    public RelativeLayout afterReceiveLayout;

    public RaffleSuccessDialog(Context context, boolean landscape, RaffleManager.RaffleListener listener) {
        super(context);
        this.context = context;
        this.landscape = landscape;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater;
        View root;
        // Both branches inflate with a null parent; layout params are supplied when the root is
        // set as content at the end.
        if (this.landscape) {
            inflater = LayoutInflater.from(this.context);
            root = inflater.inflate(R.layout.mini_sdk_raffle_success_dialog_landscape, null);
        } else {
            inflater = LayoutInflater.from(this.context);
            root = inflater.inflate(R.layout.mini_sdk_raffle_success_dialog, null);
        }

        // Back presses and outside touches do not dismiss it.
        this.setCancelable(false);
        // Window features must be requested before setContentView, which is why this runs before
        // the content is set at the end.
        if (this.getWindow() != null) {
            this.getWindow().requestFeature(1);
            this.getWindow().setBackgroundDrawableResource(17170445);
        }

        this.prizeLayout = (RelativeLayout)root.findViewById(R.id.mini_sdk_raffle_success_prize_layout);
        // The dialog opens on the prize view; the after-receive view below starts invisible.
        this.prizeLayout.setVisibility(View.VISIBLE);
        ImageView logoImage = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_logo_image);
        logoImage.setImageDrawable(this.logoDrawable);
        ImageView wishingImage = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_wishing_image);
        wishingImage.setImageDrawable(this.wishingDrawable);
        ImageView prizeImage = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_prize_image);
        prizeImage.setImageDrawable(this.prizeDrawable);
        this.receiveButton = (Button)root.findViewById(R.id.mini_sdk_raffle_success_receive_button);
        this.receiveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The cast assumes the listener is a RaffleManager.SuccessListener; any other
                // RaffleListener type fails here and in the other handlers.
                if (RaffleSuccessDialog.this.listener != null) {
                    RaffleManager.SuccessListener successListener = (RaffleManager.SuccessListener)RaffleSuccessDialog.this.listener;
                    QMLog.d("hz", "onRaffleSuccessListener onReceive");
                    // The activity comes from the manager's mini app context and serves the
                    // network check, the toast text and the browser launch.
                    Context attachedActivity = successListener.this$0.mMiniAppContext.getAttachedActivity();
                    boolean opened;
                    // With no network a toast is shown and nothing is scheduled. Otherwise the
                    // raffle URL, with a fixed suffix appended, is opened in a browser activity
                    // and the open is reported.
                    if (RaffleManager.isNetworkUnavailable(successListener.this$0, attachedActivity)) {
                        QMLog.e("hz", "onRaffleSuccessListener onReceive no network");
                        successListener.this$0.showToast(attachedActivity,
                                attachedActivity.getResources().getString(R.string.mini_sdk_game_raffle_no_network));
                        opened = false;
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", successListener.this$0.raffleUrl + "&_wwv=13");
                        ProxyManager.get(MiniAppProxy.class).startBrowserActivity(attachedActivity, intent);
                        successListener.this$0.reportEvent("xiaoyouxi_choujiang_open", "clk");
                        opened = true;
                    }

                    if (opened) {
                        // Both tasks get this dialog; one runs on the next UI loop pass and the
                        // other two seconds later.
                        ThreadManager.getUIHandler().post(new RaffleReceivedTask(RaffleSuccessDialog.this));
                        ThreadManager.getUIHandler().postDelayed(new RaffleReceivedDelayedTask(RaffleSuccessDialog.this), 2000L);
                    }
                }

            }
        });
        // Final so the click handler can hand it to the re-enable task.
        final ImageView closeButton = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (RaffleSuccessDialog.this.listener != null) {
                    RaffleManager.SuccessListener successListener = (RaffleManager.SuccessListener)RaffleSuccessDialog.this.listener;
                    QMLog.d("hz", "onRaffleSuccessListener onClose");
                    successListener.this$0.reportEvent("xiaoyouxi_choujiang_close", "clk");
                }

                // The close button is made unclickable now and ReenableClickRunnable is posted to
                // run one second later, so repeated taps within that second cannot open more
                // confirmation dialogs.
                ReenableClickRunnable reenableClick = new ReenableClickRunnable(RaffleSuccessDialog.this, closeButton);
                closeButton.setClickable(false);
                ThreadManager.getUIHandler().postDelayed(reenableClick, 1000L);
                CloseConfirmListener closeListener = new CloseConfirmListener(RaffleSuccessDialog.this);
                CloseCancelListener cancelListener = new CloseCancelListener(RaffleSuccessDialog.this);
                // The confirmation dialog takes its hint and both button labels from resources,
                // with CloseConfirmListener and CloseCancelListener passed as its two button
                // handlers.
                DialogUtil.createCloseAlertDialog(RaffleSuccessDialog.this.context, R.style.mini_sdk_MiniAppCloseDialog, RaffleSuccessDialog.this.context.getString(R.string.mini_sdk_game_raffle_success_close_hint), RaffleSuccessDialog.this.context.getString(R.string.mini_sdk_game_raffle_success_close_left_btn), RaffleSuccessDialog.this.context.getString(R.string.mini_sdk_game_raffle_success_close_right_btn), 100.0F, true, false, true, closeListener, cancelListener).show();
            }
        });
        this.afterReceiveLayout = (RelativeLayout)root.findViewById(R.id.mini_sdk_raffle_success_after_receive_layout);
        this.afterReceiveLayout.setVisibility(View.INVISIBLE);
        ImageView afterReceiveImage = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_after_receive_image);
        afterReceiveImage.setImageDrawable(this.afterReceiveDrawable);
        ImageView goBackImage = (ImageView)root.findViewById(R.id.mini_sdk_raffle_success_go_back_main_image);
        goBackImage.setImageDrawable(this.goBackDrawable);
        goBackImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses before reporting, so the dialog closes even without a listener; close
                // is passed to notifyResult.
                RaffleSuccessDialog.this.dismiss();
                if (RaffleSuccessDialog.this.listener != null) {
                    RaffleManager.SuccessListener successListener = (RaffleManager.SuccessListener)RaffleSuccessDialog.this.listener;
                    successListener.this$0.notifyResult("close");
                    QMLog.d("hz", "onRaffleSuccessListener onGoBack");
                    successListener.this$0.reportEvent("xiaoyouxi_return_game", "clk");
                }

            }
        });
        TextView againText = (TextView)root.findViewById(R.id.mini_sdk_raffle_success_again_text);
        againText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same as going back, but reports again as the result.
                RaffleSuccessDialog.this.dismiss();
                if (RaffleSuccessDialog.this.listener != null) {
                    RaffleManager.SuccessListener successListener = (RaffleManager.SuccessListener)RaffleSuccessDialog.this.listener;
                    successListener.this$0.notifyResult("again");
                    QMLog.d("hz", "onRaffleSuccessListener onAgain");
                    successListener.this$0.reportEvent("xiaoyouxi_return_again", "clk");
                }

            }
        });
        // Root fills the dialog window in both dimensions, since it was inflated without a parent.
        this.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
