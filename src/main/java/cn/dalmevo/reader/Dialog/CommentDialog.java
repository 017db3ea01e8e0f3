/*
 * Bottom-anchored DialogFragment with one comment box and a post button. Content and hint are kept
 * in fields so they can be set before the view exists and are applied when it is created.
 * getContent reads the live text while the box exists. isOpen follows show(FragmentManager) and
 * close(), not dismissals made in other ways.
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
 * Bottom sheet with a comment box; the post button sits beside R.id.comment_Content in the same
 * parent, so callers can find the box from the clicked button.
 */
public class CommentDialog extends DialogFragment {

    /**
     * Set only by show(FragmentManager) and close().
     */
    public boolean isOpen = false;
    /**
     * Cached text; getContent refreshes it from the box, and onCreateView writes it back when the
     * view is recreated.
     */
    private String content = "";
    private String hintContent = "";
    private View.OnClickListener postClick;
    private EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the BottomDialog style is applied to the dialog window.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment, container, false);
        contentEdit = (EditText) view.findViewById(R.id.comment_Content);
        contentEdit.setText(content);
        contentEdit.setHint(hintContent);
        view.findViewById(R.id.comment_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button is passed on, so the listener can reach the comment box
                // through the button's parent.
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
        // The dialog's window exists by onStart, so it can be pinned to the bottom at full width
        // here.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Asks for the keyboard to be shown when the dialog opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void show(FragmentManager manager) {
        isOpen = true;
        // Uses the fixed tag "CommentDialog".
        show(manager, "CommentDialog");
    }

    public void close() {
        isOpen = false;
        // Dismisses only while attached; dismissAllowingStateLoss also works after the host's
        // state has been saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    public String getContent() {
        // Before the view exists, or after it is gone, the last cached text is returned.
        if (contentEdit != null) {
            content = contentEdit.getText().toString();
        }
        return content;
    }

    public void setContent(String content) {
        // null is stored as "".
        this.content = content == null ? "" : content;
        if (contentEdit != null) {
            contentEdit.setText(this.content);
        }
    }

    public void setHintContent(String hintContent) {
        this.hintContent = hintContent == null ? "" : hintContent;
        if (contentEdit != null) {
            contentEdit.setHint(this.hintContent);
        }
    }

    public void setPostClick(View.OnClickListener postClick) {
        this.postClick = postClick;
    }
}
