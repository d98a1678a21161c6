/*
 * Lets the user choose a reason from a resource string array and report the item identified by tid
 * and pid. onCreate binds views, reads tid and pid from the Intent, loads the reasons into mData
 * and builds the list. Tapping a row marks it and opens a confirmation dialog. Confirming checks
 * the stored auth, calls AccountProtocol.report and shows a progress dialog. reportCallback
 * dismisses that dialog before parsing the JSON reply and closing the screen.
 */
package com.lornerex.wujiforum2013.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornerex.wujiforum2013.R;
import com.lornerex.wujiforum2013.adapter.ReportListAdapter;
import com.lornerex.wujiforum2013.protocol.AccountProtocol;
import com.lornerex.wujiforum2013.util.SPUtils;
import com.lornerex.wujiforum2013.widget.CustomProgress;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseAnalyticsActivity {

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Both default to 0 when the extra is missing and are sent as decimal strings, so 123 becomes
     * "123".
     */
    private long tid;
    private long pid;

    /**
     * A fixed-size list backed by the resource array; the adapter's click positions index it
     * directly.
     */
    private List<String> mData;

    private CustomProgress progress;

    private ReportListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // initData must run first because initView passes mData to the adapter, and mData is null
        // until then.
        initData();
        initView();
    }

    private void initView(){
        adapter = new ReportListAdapter(this,mData);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Stores the tapped position in the adapter and refreshes every row before asking
                // for confirmation. The stored position stays set even if the dialog is cancelled.
                ReportActivity.this.adapter.setSelectedPosition(position);
                ReportActivity.this.adapter.notifyDataSetChanged();
                showAlertDialog(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(adapter);
    }
    
    private void initData(){

        Intent intent = getIntent();
        tid = intent.getLongExtra("tid",0L);
        pid = intent.getLongExtra("pid",0L);

        mTitle.setText(R.string.w_report_feedback);

        String[] array = getResources().getStringArray(R.array.report);
        mData = Arrays.asList(array);
    }

    private StringCallback reportCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
            dismissProgress();
        }

        @Override
        public void onResponse(String response, int id) {
            // The progress dialog is dismissed before parsing, so it also closes when the JSON is
            // malformed.
            dismissProgress();
            JSONObject object;
            try {
                object = new JSONObject(response);
                // getInt throws JSONException when state is absent or not numeric. Control then
                // jumps to the catch, and the activity stays open with no toast.
                int state = object.getInt("state");
                // A state of 1 shows the success toast; any other value shows the server's
                // message. Both branches finish the activity.
                if (object.toString().contains("state")&&state==1){
                    Toast.makeText(ReportActivity.this,R.string.w_report_success,Toast.LENGTH_SHORT).show();
                    finish();
                }else {
                    // getString throws when message is absent, which also ends in the catch and
                    // keeps the screen open.
                    String message = object.getString("message");
                    Toast.makeText(ReportActivity.this,message,Toast.LENGTH_SHORT).show();
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * message is final because the positive-button listener reads it. setCancelable(false) means
     * only the two buttons close the dialog.
     */
    private void showAlertDialog(int position){

        final String message = mData.get(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getResources().getString(R.string.report_format),message))
                .setTitle(R.string.w_warm_tips)
                .setCancelable(false)
                .setNegativeButton(R.string.w_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.w_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        String auth = SPUtils.getString(ReportActivity.this.getApplicationContext(),"auth","");
                        // With no stored auth, nothing is sent and only the login toast appears.
                        if (TextUtils.isEmpty(auth)){
                            Toast.makeText(ReportActivity.this,R.string.w_logout_please_login,Toast.LENGTH_SHORT).show();
                        }else {
                            // The request is sent before the progress dialog is shown. The dialog
                            // is created on the first confirmed report and reused for later ones.
                            AccountProtocol.report(auth,""+tid,""+pid,message,reportCallback);
                            if (progress == null){
                                progress = new CustomProgress(ReportActivity.this,0,getResources().getString(R.string.loading),
                                        false, null);
                            }
                            progress.show();

                        }
                    }
                })
                .show();
    }

    private void dismissProgress(){
        // progress exists only after the first confirmed report, so it may still be null here.
        if (progress!= null && progress.isShowing()){
            progress.dismiss();
        }
    }

    /**
     * The toolbar back icon closes the screen without sending anything.
     */
    @OnClick(R.id.iv_back)
    public void backClick(){
        finish();
    }


}
