/*
 * Hosts the user section as a container fragment: it inflates fragment_user and, on first lazy
 * initialization, places a UserFragmentContent into its fragment_container.
 */
package cn.dalmevo.reader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalmevo.reader.User.UserFragmentContent;

import me.yokeyword.fragmentation.SupportFragment;

public class UserFragment extends SupportFragment{
    View mainView;


    public UserFragment() {
    }

    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            mainView = inflater.inflate(R.layout.fragment_user, container, false);

            return mainView;
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // A non-null state means the fragment manager is restoring the earlier child, so loading
        // again would add a second UserFragmentContent.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fragment_container, UserFragmentContent.newInstance());
        }
    }

}
