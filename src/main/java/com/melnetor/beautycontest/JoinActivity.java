package com.melnetor.beautycontest;

import android.app.Dialog;
import android.os.Bundle;

import com.Beauty.Camera.R;
import com.melnetor.util.ServerClient;
import com.melnetor.util.ToastUtil;
import com.super_.selfie.BaseActivity;
import com.super_.selfie.dialog.DialogFactory;

import java.io.File;

/**
 * Posts the photo at "img_path" to the contest as a new work: RESULT_OK when the server took it,
 * a network error toast when not.
 */
public class JoinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Dialog loadingDialog = DialogFactory.createLoadingDialog(this);
        loadingDialog.setCancelable(false);
        String path = getIntent().getStringExtra("img_path");
        ServerClient.request("POST", "/contest/join", path == null ? null : new File(path), new ServerClient.Callback() {
            @Override
            public void onResponse(String body) {
                loadingDialog.dismiss();
                if (body != null) {
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.common_network_error);
                }
                finish();
            }
        });
    }
}
