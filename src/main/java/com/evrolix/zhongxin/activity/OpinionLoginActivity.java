/*
 * Signs a user in to the opinion service and keeps the typed account across launches. The login
 * button is enabled only while both fields hold text. It starts a chain of three requests: doLogin
 * trades account and password for a token, fetchNode loads the user's own node, and fetchRoleNode
 * climbs parent by parent until it meets a node of type 5. At that point the session is saved with
 * the token and a UserDetail built from userNode and groupNode, and MainActivity opens. Each
 * failed or empty step toasts and leaves the screen ready for another try, and loginConfig is
 * loaded before the views fill in and written back in onDestroy.
 */
package com.evrolix.zhongxin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolix.undroidlib.util.CryptoUtil;
import com.evrolix.undroidlib.util.ToastUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.entity.LoginConfig;
import com.evrolix.zhongxin.entity.Node;
import com.evrolix.zhongxin.entity.UserDetail;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.LoginParam2;
import com.evrolix.zhongxin.http.param.RoleNodeParam;
import com.evrolix.zhongxin.http.param.SingleNodeParam;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登陆Acitivty
 * <p>
 */
public class OpinionLoginActivity extends BaseStatusActivity {

    private EditText accountEdit;

    private EditText passwordEdit;

    private Button loginButton;

    private CheckBox rememberCheckBox;

    private TextView ignoreText;

    /**
     * Holds the typed account and password. The watcher keeps it current, and onDestroy writes it
     * to preferences (the password only while remember is checked).
     */
    private LoginConfig loginConfig;

    /**
     * Token from the first request. It is set before the node walk starts and is saved with the
     * session when the walk ends.
     */
    private String token;

    /**
     * userNode is the user's own node. groupNode is the first ancestor met whose type is not 5, or
     * the type 5 node itself when no other lies between, kept for buildUserDetail.
     */
    private Node userNode, groupNode;

    //监听事件
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ignore text closes the screen without signing in; initViews hides it.
            if (v == ignoreText) {
                finish();
            } else if (v == loginButton) {
                doLogin();
            }
        }
    };

    //输入框监听事件
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed on every edit of either field, so clearing one field disables the button
            // again.
            loginButton.setEnabled(passwordEdit.length() > 0 && accountEdit.length() > 0);

            // One watcher serves both fields. The account field is told apart by its Editable, and
            // any other source is taken to be the password field.
            if (s == accountEdit.getEditableText()) {
                loginConfig.setAccount(s.toString());
            } else {
                loginConfig.setPassword(s.toString());
            }
            updateLoginButton();
        }
    };

    /**
     * Pulls the "message" field from a raw error body. It returns null for a null body, for text
     * that is not a JSON object, or for an object with no "message" key, because getString throws
     * in that case; doLogin then falls back to the generic failure text.
     */
    private String parseErrorMessage(String body) {
        if (body == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(body);
            return json.getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Digests the three preference keys, joined in order into one string, to make the key for
     * crypt. The keys depend only on the app key, so save and load derive the same cipher key.
     */
    private String buildCipherKey(String[] params) {
        String source = params[0] + params[1] + params[2];
        return CryptoUtil.digest(source);
    }


    /**
     * Runs from onDestroy on every exit. Empty values are stored as "" without going through
     * crypt, and loadLoginConfig reads "" as nothing stored. Mode 1 here pairs with mode 2 in
     * loadLoginConfig. The password is written only while remember is checked; otherwise it stays
     * in the session's memory alone, for the opinion pages' sign-in until the app is closed.
     */
    private void saveLoginConfig(LoginConfig loginConfig) {
        SharedPreferences preferences = GeneralApplication.getInstance().getSharedPreferences("LoginConfig", Context.MODE_PRIVATE);
        String[] params = getPreferenceKeys();
        String cipherKey = buildCipherKey(params);

        String account = loginConfig.getAccount().length() > 0 ? CryptoUtil.crypt(loginConfig.getAccount(), cipherKey, 1) : "";
        // Example: with remember unchecked and password "abc", "" is stored under the password key
        // and false under the remember key, so the next load shows an empty password field.
        String password = loginConfig.getPassword().length() > 0 && rememberCheckBox.isChecked() ? CryptoUtil.crypt(loginConfig.getPassword(), cipherKey, 1) : "";
        UserSession.getInstance(this).setPassword(loginConfig.getPassword());

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(params[0], account);
        editor.putString(params[1], password);
        editor.putBoolean(params[2], rememberCheckBox.isChecked());
        // commit writes before it returns, so the values are stored by the time onDestroy
        // finishes.
        editor.commit();
    }

    /**
     * Second step of sign-in: loads the signed-in user's node and starts the climb from its
     * parent, passing the token on for each further request.
     */
    private void fetchNode(String userId, final String token) {
        SingleNodeParam param = new SingleNodeParam(userId, token);

        OkHttp.getClientInstace(true).newCall(OkHttp.getDefualtRequest(ApiUrls.roleUrl, null, param)).enqueue(new OkHttpCallback<BaseResponse<Node>>() {
            @Override
            public void response(Call call, Response response, String body, BaseResponse<Node> respond, Object tag) {
                if (respond != null && respond.getData() != null) {
                    userNode = respond.getData();
                    // userNode must be set here, because buildUserDetail reads it at the end of
                    // the walk.
                    fetchRoleNode(userNode.getParentId(), token);
                } else {
                    hideLoading();
                    ToastUtil.showResource(getBaseContext(), R.string.login_fail);
                }
            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                hideLoading();
                ToastUtil.showResource(getBaseContext(), R.string.login_fail);
            }
        });

    }

    /**
     * Loads one node by id and decides whether to stop. Example: a user's parent P is not type 5
     * and the grandparent G is. The call for P stores P and asks for G. The call for G finds type
     * 5, keeps P as the group and finishes. The walk ends only at a type 5 node or at a failed or
     * empty reply.
     */
    private void fetchRoleNode(String nodeId, final String token) {
        RoleNodeParam param = new RoleNodeParam(nodeId, token);

        OkHttp.getClientInstace(true).newCall(OkHttp.getDefualtRequest(ApiUrls.roleListUrl, null, param)).enqueue(new OkHttpCallback<BaseResponse<Node>>() {
            @Override
            public void response(Call call, Response response, String body, BaseResponse<Node> respond, Object tag) {
                if (respond == null || respond.getData() == null) {
                    hideLoading();
                    ToastUtil.showResource(getBaseContext(), R.string.login_fail);
                } else {
                    Node node = respond.getData();
                    if (node.getType() == 5) {
                        // A user placed directly under the type 5 node has that node as its group.
                        if (OpinionLoginActivity.this.groupNode == null) {
                            OpinionLoginActivity.this.groupNode = node;
                        }
                        ToastUtil.showResource(getBaseContext(), R.string.login_success);

                        // Saves the token stored by doLogin rather than the parameter; both hold
                        // the same value.
                        UserSession.getInstance(getBaseContext()).saveSession(OpinionLoginActivity.this.token, buildUserDetail());

                        // The login screen is finished before MainActivity starts, so going back
                        // from MainActivity does not return here.
                        finish();
                        startActivity(new Intent(getBaseContext(), MainActivity.class));

                    } else {

                        if (OpinionLoginActivity.this.groupNode == null) {
                            OpinionLoginActivity.this.groupNode = respond.getData();
                        }
                        fetchRoleNode(respond.getData().getParentId(), token);
                    }
                }
            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                hideLoading();
                ToastUtil.showResource(getBaseContext(), R.string.login_fail);
            }
        });
    }

    /**
     * Builds the three preference names as digests of a fixed label plus the app key, in the order
     * account, password, remember. Save and load index this array the same way, so the order must
     * not change. Changing a label or the app key leaves earlier stored values unread.
     */
    private String[] getPreferenceKeys() {
        String key = SignKeys.getAppKey();
        return new String[]{CryptoUtil.digest("account" + key), CryptoUtil.digest("passord" + key), CryptoUtil.digest("remeber" + key)};
    }


    //登陆
    private void doLogin() {
        // Stays shown through all three requests; each failure path hides it.
        showLoading();
        // The group of an earlier, failed attempt is not carried into this walk.
        groupNode = null;

        // Credentials come from loginConfig, which the watcher keeps equal to the field text.
        LoginParam2 param = new LoginParam2(loginConfig.getAccount(), loginConfig.getPassword());

        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.tokenUrl, null, param)).enqueue(new OkHttpCallback<BaseResponse<String>>() {
            @Override
            public void response(Call call, Response response, String json, BaseResponse<String> body, Object tag) {
                // With no parsed response, the raw body is searched for a server message.
                if (body == null) {
                    hideLoading();
                    String msg = parseErrorMessage(json);
                    if (msg == null) {
                        msg = getString(R.string.login_fail);
                    }
                    ToastUtil.showMessage(getBaseContext(), msg);

                } else {
                    if (body.isStatus()) {
                        token = body.getData();
                        // The user id from the token reply starts the node walk.
                        fetchNode(body.getUserID(), token);
                    } else {
                        ToastUtil.showText(getBaseContext(), body.getMessage());
                        hideLoading();
                    }
                }

            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                hideLoading();
                ToastUtil.showResource(getBaseContext(), R.string.login_fail);
            }

        });
    }

    /**
     * Packs the result of the walk for the session. User fields come from userNode, and the
     * parents list holds a single group made from groupNode. The walk sets both before it calls
     * here.
     */
    private UserDetail buildUserDetail() {
        UserDetail detail = new UserDetail();
        detail.setAlias(userNode.getAlias());
        // The user id is the node's value as text, while nodeId keeps the node's own id.
        detail.setId(userNode.getValue().toString());
        detail.setName(userNode.getName());
        detail.setNodeId(userNode.getId());
        detail.setParentId(userNode.getParentId());

        UserDetail.Group group = new UserDetail.Group();

        group.setId(groupNode.getId());
        group.setAlias(groupNode.getAlias());
        group.setName(groupNode.getName());
        group.setParentId(groupNode.getParentId());

        List<UserDetail.Group> groups = new ArrayList<>();
        groups.add(group);
        detail.setParents(groups);

        return detail;
    }

    //更新登陆按钮颜色
    private void updateLoginButton() {
        GradientDrawable drawable;
        // Runs after every edit and once at setup, so the background always follows setEnabled.
        // The enabled shape is recolored with the flavor's theme color, and the disabled one is
        // used as defined.
        if (loginButton.isEnabled()) {
            drawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_account_btn_login_enable);
            drawable.setColor(FlavorResources.getThemeColor(this));
        } else {
            drawable = (GradientDrawable) getResources().getDrawable(R.drawable.bg_account_btn_login_disable);
        }
        loginButton.setBackground(drawable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_login;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // initViews fills the fields from this, so it has to be loaded before the views are set
        // up.
        loginConfig = loadLoginConfig();
    }

    @Override
    protected void initViews() {
        accountEdit = (EditText) findViewById(R.id.login_edt_phone);
        passwordEdit = (EditText) findViewById(R.id.login_edt_password);

        loginButton = (Button) findViewById(R.id.login_btn_login);

        rememberCheckBox = (CheckBox) findViewById(R.id.login_cb_remember);
        ignoreText = (TextView) findViewById(R.id.login_tv_ingore);

        ignoreText.setVisibility(View.GONE);

        // The fields are filled before the watcher is attached, so these setText calls do not
        // reach it.
        accountEdit.setText(loginConfig.getAccount());
        accountEdit.setSelection(loginConfig.getAccount().length());

        passwordEdit.setText(loginConfig.getPassword());

        rememberCheckBox.setChecked(loginConfig.isRemeber());

        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // Runs the watcher once by hand so the button's enabled state and color match the loaded
        // text. Passing the account Editable just writes the same account back.
        textWatcher.afterTextChanged(accountEdit.getEditableText());
        ignoreText.setOnClickListener(clickListener);

        loginButton.setOnClickListener(clickListener);
        updateLoginButton();

    }

    @Override
    protected void initListeners() {

    }

    /**
     * Reverses saveLoginConfig. Missing keys read as "" and false. A stored password is used only
     * when the stored remember flag is true; otherwise the password comes back as "" even if text
     * is present.
     */
    public LoginConfig loadLoginConfig() {
        SharedPreferences preferences = GeneralApplication.getInstance().getSharedPreferences("LoginConfig", Context.MODE_PRIVATE);
        String[] params = getPreferenceKeys();

        String account = preferences.getString(params[0], "");
        String password = preferences.getString(params[1], "");
        boolean remeber = preferences.getBoolean(params[2], false);

        String cipherKey = buildCipherKey(params);

        account = account.length() > 0 ? CryptoUtil.crypt(account, cipherKey, 2) : account;
        password = password.length() > 0 && remeber ? CryptoUtil.crypt(password, cipherKey, 2) : "";

        return new LoginConfig(account, password, remeber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves whatever the fields hold when the screen goes, whether or not sign-in succeeded.
        saveLoginConfig(loginConfig);
    }
}
