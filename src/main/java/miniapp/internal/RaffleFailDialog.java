/*
 * Non-cancelable, untitled dialog with a transparent background, shown after a failed raffle.
 * Callers set failImage, the button drawables and hasFirstButton/hasSecondButton before the dialog
 * is first created, because onCreate reads them once to choose which button views appear and what
 * they show. The retry text and close button call the listener and then dismiss; the listener is
 * cast to RaffleManager.RaffleFailListener, so it must implement that type. Button image taps go
 * to separate first- and second-button listener objects.
 */
package miniapp.internal;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqmini.R;

public class RaffleFailDialog extends Dialog {
    public Drawable failImage;
    public Drawable secondButtonDrawable;
    public ImageView secondButtonImage;
    public Drawable buttonDrawable;
    public ImageView commonButtonImage;
    public ImageView firstButtonImage;
    public boolean hasFirstButton = false;
    public boolean hasSecondButton = false;
    public Context context;
    /**
     * Chooses the landscape layout when true and the portrait layout otherwise.
     */
    public boolean landscape;
    public RaffleManager.RaffleDialogListener listener;

    public RaffleFailDialog(Context context, boolean landscape, RaffleManager.RaffleDialogListener listener) {
        super(context);
        this.context = context;
        this.landscape = landscape;
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate;
        if (landscape) {
            inflate = LayoutInflater.from(context).inflate(R.layout.mini_sdk_raffle_fail_dialog_landscape, null);
        }else {
            inflate = LayoutInflater.from(context).inflate(R.layout.mini_sdk_raffle_fail_dialog, null);
        }
        // The back key and outside taps do not close the dialog.
        setCancelable(false);
        Window window;
        if ((window = getWindow()) != null) {
            // requestFeature must come before the content is set, which happens at the end of
            // onCreate.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        ImageView imageView = (ImageView) inflate.findViewById(R.id.mini_sdk_raffle_fail_image);
        imageView.setImageDrawable(failImage);
        commonButtonImage = (ImageView) inflate.findViewById(R.id.mini_sdk_raffle_fail_common_button_image);
        firstButtonImage = (ImageView) inflate.findViewById(R.id.mini_sdk_raffle_fail_fisrt_button_image);
        secondButtonImage = (ImageView) inflate.findViewById(R.id.mini_sdk_raffle_fail_second_button_image);

        TextView textView = (TextView) inflate.findViewById(R.id.mini_sdk_raffle_fail_again_text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the view before the callback blocks a second tap while the dialog is
                // closing, so onAgain fires at most once per view.
                textView.setClickable(false);
                if (listener != null) {
                    ((RaffleManager.RaffleFailListener) listener).onAgain();
                }
                dismiss();

            }
        });
        ImageView imageClose = (ImageView) inflate.findViewById(R.id.mini_sdk_raffle_fail_close_button);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same single-tap guard as the retry text, here for onClose.
                imageClose.setClickable(false);
                if (listener != null) {
                    ((RaffleManager.RaffleFailListener) listener).onClose();
                }
                dismiss();
            }
        });
        // Both flags show the two separate images with their own drawables and listeners. First
        // only puts buttonDrawable on the shared image with the first-button listener. Second only
        // puts secondButtonDrawable there with the second-button listener. Neither flag makes the
        // shared image INVISIBLE, so it keeps its space but shows nothing.
        if (hasFirstButton && hasSecondButton) {
            commonButtonImage.setVisibility(View.GONE);
            firstButtonImage.setVisibility(View.VISIBLE);
            secondButtonImage.setVisibility(View.VISIBLE);

            firstButtonImage.setImageDrawable(buttonDrawable);
            secondButtonImage.setImageDrawable(secondButtonDrawable);
            firstButtonImage.setOnClickListener(new RaffleFailFirstButtonClickListener(this, firstButtonImage));
            secondButtonImage.setOnClickListener(new RaffleFailSecondButtonClickListener(this, secondButtonImage));
        }else if (hasFirstButton) {
            commonButtonImage.setVisibility(View.VISIBLE);
            firstButtonImage.setVisibility(View.GONE);
            secondButtonImage.setVisibility(View.GONE);

            commonButtonImage.setImageDrawable(buttonDrawable);
            commonButtonImage.setOnClickListener(new RaffleFailFirstButtonClickListener(this, commonButtonImage));
        }else if (!hasSecondButton){
            commonButtonImage.setVisibility(View.INVISIBLE);
            firstButtonImage.setVisibility(View.GONE);
            secondButtonImage.setVisibility(View.GONE);
        }else {
            commonButtonImage.setVisibility(View.VISIBLE);
            firstButtonImage.setVisibility(View.GONE);
            secondButtonImage.setVisibility(View.GONE);

            commonButtonImage.setImageDrawable(secondButtonDrawable);
            commonButtonImage.setOnClickListener(new RaffleFailSecondButtonClickListener(this, commonButtonImage));
        }
        // The content fills the window; the transparent window background set above lets the
        // layout's own shape show.
        setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
