/*
 * Lets the user write a dedication message, or pick a recommended one, and hands it back to the
 * calling activity as a result. start launches the screen for a result, passing any existing text.
 * initContent binds the views and sets up the recommendation list, so every later step that uses
 * those views depends on it. onReady wires a character counter and the finish button, and loadData
 * fills in the passed text. refreshData fetches recommendations, whose reply fills the shared
 * items list. Both the finish button and a tapped recommendation return the text under
 * EXTRA_WORD_TITLE and close the screen.
 */
package com.peltebex.weddingvideo.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.peltebex.app.listener.OnSingleClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.view.HLEditText;
import com.peltebex.app.view.HLTextView;
import com.peltebex.weddingvideo.R;
import com.peltebex.weddingvideo.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.weddingvideo.manager.ActivityNavigator;
import com.peltebex.weddingvideo.manager.AppConfig;
import com.peltebex.weddingvideo.share.bean.RecommendWordBean;
import com.peltebex.weddingvideo.share.bean.RecommendWordData;
import com.peltebex.weddingvideo.share.recommend.RecommendWordAdapter;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HttpClient;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 填写赠言的页面
 */

public class WriteWordsActivity extends HaloBaseHttpAppActivity {

    /**
     * Both return paths pass this value to setResult. Since 1 is not Activity.RESULT_OK (-1),
     * callers must compare against this field.
     */
    public static int resultCode = 1;
    /**
     * Extra key for the returned text, whether it came from the edit box or from a picked
     * recommendation.
     */
    public static final String EXTRA_WORD_TITLE = "write_word_title";
    /**
     * Tag sent with the recommendation request; onRequestSuccess switches on it to route the
     * reply.
     */
    private static final String REQUEST_RECOMMEND_WORDS = "request_recommend_words";
    /**
     * Carries the initial text from start to loadData.
     */
    private static final String EXTRA_CONTENT_TEXT = "content_text";

    private HLEditText wordsEdit;
    private HLTextView wordTotalText;
    private RecyclerView wordsRecycler;
    private MultiTypeAdapter adapter;
    private Items items;
    private HLTextView finishView;

    public static void start(Activity context, String content) {
        Intent intent = new Intent(context, WriteWordsActivity.class);
        intent.putExtra(EXTRA_CONTENT_TEXT, content);
        // The login-aware navigator starts the screen for a result, so the caller receives the
        // text in its result callback.
        ActivityNavigator.startActivityForResultWithLogin(context, intent, true, "", "", "", "", "");
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // The layout is inflated here, before initContent looks up the views by id.
        setContentView(R.layout.activity_share_write_words);
    }

    @Override
    public void initContent() {
        super.initContent();
        wordsEdit = findViewById(R.id.et_words);
        wordTotalText = findViewById(R.id.tv_word_total);
        wordsRecycler = findViewById(R.id.recycler_words);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wordsRecycler.setLayoutManager(linearLayoutManager);
        adapter = new MultiTypeAdapter();
        RecommendWordAdapter recommendWordAdapter = new RecommendWordAdapter();
        // Tapping a recommendation returns that word straight away, without copying it into the
        // edit box first.
        recommendWordAdapter.setOnWordSelectListener(new RecommendWordAdapter.OnWordSelectListener() {
            @Override
            public void onWordSelected(String word) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_WORD_TITLE, word);
                setResult(resultCode, intent);
                finish();

            }
        });
        adapter.register(String.class, recommendWordAdapter);
        items = new Items();
        wordsRecycler.setAdapter(adapter);
        // The adapter keeps this same list object, so setRecommendWords can clear and refill it in
        // place and then notify.
        adapter.setItems(items);

        finishView = findViewById(R.id.tv_finish);
    }

    @Override
    public void onReady() {
        super.onReady();
        wordsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length, for example 12 typed characters gives "12/50". The 50
                // is only displayed here and is not enforced by this watcher.
                wordTotalText.setText(editable.length() + "/50");

            }
        });

        finishView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent();
                // Returns whatever the box holds, including an empty string.
                intent.putExtra(EXTRA_WORD_TITLE, wordsEdit.getText().toString());
                setResult(resultCode, intent);
                finish();

            }
        });

    }

    @Override
    public void loadData() {
        super.loadData();
        setCenterTitle("填写赠言");
        Intent intent = getIntent();
        String content = intent.getStringExtra(EXTRA_CONTENT_TEXT);
        // If the caller passed no content, the extra is null.
        wordsEdit.setText(content);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Sends the recommendation request under its tag; the reply arrives in onRequestSuccess.
        requestRecommendedWords();
    }

    /**
     * 获取推荐文字
     */
    private void requestRecommendedWords() {
        HLRequestParamsEntity args = new HLRequestParamsEntity()
                .addUrlPart("give")
                .addUrlPart("recommend")
                .build();

        // The reply is parsed into RecommendWordBean and delivered to this activity under
        // REQUEST_RECOMMEND_WORDS.
        HttpClient.with(this)
                .request(2001,
                        4001,
                        3002,
                        5004,
                        REQUEST_RECOMMEND_WORDS,
                        args,
                        AppConfig.courseDetailUrl,
                        RecommendWordBean.class,
                        this);

    }

    @Override
    public void onRequestSuccess(String tag, int code, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, code, msg, bean);
        switch (tag) {
            case REQUEST_RECOMMEND_WORDS:
                // An iRet of "1" marks success. Any other value shows the server's info message
                // and leaves the list unchanged.
                if ("1".equals(bean.iRet)) {
                    // The cast matches the RecommendWordBean class requested under this tag.
                    RecommendWordBean recommendWordBean = (RecommendWordBean) bean;
                    setRecommendWords(recommendWordBean.data);

                } else {
                    ToastUtil.show(this, bean.info);

                }
                break;

        }

    }

    private void setRecommendWords(RecommendWordData recommendWordData) {
        // Clears the old entries first, so a repeated refresh replaces the list instead of
        // appending duplicates.
        items.clear();
        items.addAll(recommendWordData.recommend);
        adapter.notifyDataSetChanged();

    }
}
