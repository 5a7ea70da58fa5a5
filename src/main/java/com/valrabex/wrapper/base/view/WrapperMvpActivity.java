/*
 * Base Activity for MVP screens: onCreate builds the presenter by reflection from the subclass's
 * type argument, attaches this screen to it, lays out the page and then calls initView followed by
 * loadData. Subclasses supply the layout id, set up views in initView, start requests in loadData
 * and receive parsed results in showContentView. showErrorView toasts the message unless
 * overridden, and onDestroy detaches the presenter.
 */
package com.valrabex.wrapper.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valrabex.wrapper.base.presenter.MvpBasePresenter;
import com.valrabex.wrapper.core.model.BaseVo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import me.winds.widget.usage.TitleView;

/**
 * Base screen of the MVP wrapper: makes the presenter named by the type argument, sets the layout
 * (under a title bar when isUseTitle()), then calls initView and loadData.
 */
public abstract class WrapperMvpActivity<P extends MvpBasePresenter> extends Activity {
    protected Activity mActivity;
    protected P presenter;

    protected abstract int getViewLayout();

    protected abstract void initView(Bundle savedInstanceState, TitleView titleView, Intent intent);

    protected abstract void loadData(Bundle savedInstanceState, Intent intent);

    public abstract void showContentView(String method, BaseVo data);

    /**
     * Called on the main thread when a request of the presenter fails.
     */
    public void showErrorView(String method, String message) {
        showToast(message);
    }

    protected boolean isUseTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The presenter is created and attached before initView and loadData, so both can already
        // use it.
        presenter = createPresenter();
        presenter.attachView(this);
        // Made even when isUseTitle() is false, so initView never gets null; in that case it is
        // just not added to any layout.
        TitleView titleView = new TitleView(this);
        if (isUseTitle()) {
            LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            content.addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // attachToRoot true adds the inflated layout to content below the title bar, so
            // content becomes the whole page.
            LayoutInflater.from(this).inflate(getViewLayout(), content, true);
            setContentView(content);
        } else {
            setContentView(getViewLayout());
        }
        initView(savedInstanceState, titleView, getIntent());
        loadData(savedInstanceState, getIntent());
    }

    /**
     * Reads the type argument of the direct superclass: for LoginActivity extends
     * WrapperMvpActivity<LoginPresenter> it is LoginPresenter.class, made through its public
     * no-argument constructor. A subclass of LoginActivity has a plain superclass, and a failed
     * newInstance is only logged, so both get a plain MvpBasePresenter.
     */
    @SuppressWarnings("unchecked")
    private P createPresenter() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                try {
                    return ((Class<P>) argument).newInstance();
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
        return (P) new MvpBasePresenter();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy(), while the screen is still whole.
        presenter.detachView();
        super.onDestroy();
    }
}
