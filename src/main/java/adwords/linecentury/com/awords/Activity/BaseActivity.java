/*
 * Gives every screen a common start-up order and a shared progress dialog. Each setContentView
 * override runs initView, initEvent and initData in that order right after the layout is attached.
 * A subclass that sets its layout in onCreate therefore has its views found before its listeners
 * use them.
 */
package adwords.linecentury.com.awords.Activity;

import adwords.linecentury.com.awords.R;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class BaseActivity extends AppCompatActivity {
    protected void initView(){}
    protected void initEvent(){}
    protected void initData(){}



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here in onCreate so that showProgress and dismisProgress work at any later point;
        // setCancelable(false) stops the back key from closing it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        pDialog.setTitleText("");
        pDialog.setCancelable(false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViewAndEvent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViewAndEvent();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initViewAndEvent();
    }

    private void initViewAndEvent(){
        initView();
        initEvent();
        initData();
    }
    private SweetAlertDialog pDialog;
    /**
     * Posts to the UI thread so callers on worker threads can use it. A null message shows as the
     * text "null", and any error while showing is swallowed.
     */
    public void showProgress(final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    pDialog.setTitleText(""+message);
                    pDialog.show();
                }catch (Exception ex){

                }
            }
        });


    }
    public void dismisProgress(){
        try{
            pDialog.dismiss();
        }catch (Exception ex){}

    }
}
