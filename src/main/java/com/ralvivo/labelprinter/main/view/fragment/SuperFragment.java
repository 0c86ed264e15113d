/*
 * Base fragment whose onCreateView inflates the subclass layout into mRootView, then calls
 * initView before onCreateInit, so the second can use the views found in the first. It also keeps
 * a service handle given through setBTService and passes progress-dialog calls to CommBusiness.
 */
package com.ralvivo.labelprinter.main.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivo.labelprinter.ILPBTService;
import com.ralvivo.labelprinter.main.controller.CommBusiness;

/**
 * Base of the main screen's tabs: inflates attachLayoutRes(), then runs initView and onCreateInit
 * before the fragment starts.
 */
public abstract class SuperFragment extends Fragment {

    protected View mRootView;

    protected ILPBTService mService;

    protected abstract int attachLayoutRes();

    protected abstract void initView();

    protected abstract void onCreateInit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(attachLayoutRes(), container, false);
        initView();
        onCreateInit();
        return mRootView;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * Does nothing here; subclasses may override it to reload their texts.
     */
    public void reloadText() {
    }

    public void setBTService(ILPBTService service) {
        mService = service;
    }

    public void showMPdDialog() {
        CommBusiness.showMPdDialog(getActivity());
    }

    public void dismissMPdDialog() {
        CommBusiness.dismissMPdDialog();
    }
}
