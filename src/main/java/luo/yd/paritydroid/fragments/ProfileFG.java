/*
 * Profile tab: a menu of rows plus a login-state header. Message, person and favorite rows first
 * check CommonUtils.isLogin and open LoginAct with request code 1000 when the user is logged out.
 * Otherwise message opens a web page through push, person opens WebProfileAct, and favorite asks
 * the hosting MyActivity to switch to the attention tab. FAQ is open to everyone. checkLoginUI
 * swaps the header between its two states, and onActivityResult calls it again after a successful
 * login so the header matches.
 */
package luo.yd.paritydroid.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.CommonWebvViewActivity;
import luo.yd.paritydroid.activity.LoginAct;
import luo.yd.paritydroid.activity.MyActivity;
import luo.yd.paritydroid.activity.WebProfileAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * Profile Fragment || 用户的所有操作
 */
public class ProfileFG extends Fragment {
    /**
     * Menu rows; each gets its click listener once in onCreateView.
     */
    LinearLayout u_favorite;
    LinearLayout u_message;
    LinearLayout u_person;
    LinearLayout u_question;

    /**
     * Header views: one label and two images, of which checkLoginUI shows exactly one depending on
     * login state.
     */
    TextView login_state;
    ImageView login_state_normal;
    ImageView login_state_select;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);

        u_favorite = (LinearLayout) view.findViewById(R.id.u_favorite);
        u_message = (LinearLayout) view.findViewById(R.id.u_message);
        u_person = (LinearLayout) view.findViewById(R.id.u_person);
        u_question = (LinearLayout) view.findViewById(R.id.u_question);

        u_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps only open the login screen; after logging in, the header is
                // refreshed but the tapped action is not resumed, so the user must tap again.
                if (!CommonUtils.isLogin(getActivity())) {

                    Intent pushLoginAct = new Intent(getActivity(), LoginAct.class);
                    startActivityForResult(pushLoginAct, 1000);

                } else {
                    // Assumes the host activity is MyActivity; any other host would make this cast
                    // throw.
                    MyActivity act = (MyActivity) getActivity();
                    act.switchToAttentionTab();
                }
            }
        });

        u_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin(getActivity())) {
                    Intent pushLoginAct = new Intent(getActivity(), LoginAct.class);
                    startActivityForResult(pushLoginAct, 1000);
                } else {
                    push(Define.PATH_WEB_MESSAGE, true);
                }
            }
        });

        u_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isLogin(getActivity())) {
                    Intent pushLoginAct = new Intent(getActivity(), LoginAct.class);
                    startActivityForResult(pushLoginAct, 1000);
                } else {
                    Intent itt = new Intent(getActivity(), WebProfileAct.class);
                    startActivity(itt);
                }
            }
        });

        u_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FAQ is the only row with no login check.
                push(Define.PATH_WEB_FAQ, true);
            }
        });

        login_state = (TextView) view.findViewById(R.id.login_state_label);
        login_state_normal = (ImageView) view.findViewById(R.id.login_state_normal);
        login_state_select = (ImageView) view.findViewById(R.id.login_state_select);

        // Called after the three header views are found, because checkLoginUI uses them directly.
        checkLoginUI();

        login_state_normal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isLogin(getActivity())) {

                } else {
                    Intent pushLoginAct = new Intent(getActivity(), LoginAct.class);
                    startActivityForResult(pushLoginAct, 1000);
                }
            }
        });

        return view;
    }

    /**
     * Safe to call from outside before the view exists: login_state is still null then, so the
     * call does nothing. Once the views exist, login_state_normal is shown only when logged out
     * and login_state_select only when logged in.
     */
    public void checkLoginUI() {
        if (login_state != null) {
            if (CommonUtils.isLogin(getActivity())) {
                login_state.setText("登录的UI");
                login_state_normal.setVisibility(View.GONE);
                login_state_select.setVisibility(View.VISIBLE);
            } else {
                login_state.setText("未登录的UI");
                login_state_normal.setVisibility(View.VISIBLE);
                login_state_select.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens CommonWebvViewActivity with the address under "common_url" and the flag under
     * "notshowshare"; both callers here pass true.
     */
    private void push(String url, boolean notShareShow) {
        Intent itt = new Intent(getActivity(), CommonWebvViewActivity.class);
        itt.putExtra("notshowshare", notShareShow);
        itt.putExtra("common_url", url);
        startActivity(itt);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every login launch in this fragment uses request code 1000, so a successful login from
        // any row or the header lands here. Canceled or other results leave the header as it was.
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    checkLoginUI();
                }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
