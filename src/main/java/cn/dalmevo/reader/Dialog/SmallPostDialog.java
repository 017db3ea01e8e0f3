/*
 * Shows a bottom sheet with one text box and a post button, opening the soft keyboard with it. The
 * caller sets the starting text, hint and post listener, then calls show(manager). The view copies
 * the text and hint once and forwards post taps, and the listener reads the typed text itself.
 * isOpen is set by show and cleared by close.
 */
package cn.dalmevo.reader.Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.dalmevo.reader.R;

/**
 * One-line edit sheet (name, e-mail); the post button sits beside R.id.content in the same
 * parent, so callers read the box from the clicked button.
 */
public class SmallPostDialog extends DialogFragment {

    /**
     * Written only by show() and close().
     */
    public boolean isOpen = false;
    /**
     * The null-safe setters keep both strings non-null, so setText and setHint in onCreateView
     * always receive a string. Empty means a blank box and no hint.
     */
    private String content = "";
    private String hintText = "";
    private View.OnClickListener postClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_small_post, container, false);
        EditText contentEdit = (EditText) view.findViewById(R.id.content);
        contentEdit.setText(content);
        contentEdit.setHint(hintText);
        view.findViewById(R.id.small_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (postClick != null) {
                    postClick.onClick(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to be shown when the window appears, so the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void show(FragmentManager manager) {
        isOpen = true;
        show(manager, "SmallPostDialog");
    }

    public void close() {
        isOpen = false;
        // Dismisses only while attached, but isOpen is cleared in either case.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText == null ? "" : hintText;
    }

    public void setPostClick(View.OnClickListener postClick) {
        this.postClick = postClick;
    }
}
