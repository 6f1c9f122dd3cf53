/*
 * Lists product categories from the CategoryProducts string array in a RecyclerView, with a banner
 * and one promoted app above the list. onCreate binds views, sets up the toolbar and requests the
 * newVersionProduct endpoint. onInitViews gives the list a vertical LinearLayoutManager and loads
 * the banner and the categories. The banner comes from getBillingManager().getBannerProduct and
 * switches between the banner and no-banner views. The endpoint result fills the news field and
 * the provider row, and tapping the banner image opens DownloadOurProductFragment with that news.
 */
package com.norrinia.conversation.ui.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;


import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norrinia.conversation.data.model.News;
import com.norrinia.conversation.ui._dialog.adapter.DownloadOurProductFragment;
import com.norrinia.conversation.ui.base.BaseActivity;
import com.norrinia.conversation.ui.other.adapter.ProductCategoryAdapter;
import com.norrinia.conversation.utils.NetworkUtils;
import com.norrinia.conversationkorean.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OurProductActivity extends BaseActivity {

    @BindView(R.id.rvProduct)
    RecyclerView rvProduct;

    @BindView(R.id.view_empty)
    View viewEmpty;

    @BindView(R.id.view_product_provider)
    View viewProductProvider;

    @BindView(R.id.view_not_banner)
    View viewNotBanner;

    @BindView(R.id.view_banner)
    View viewBanner;

    @BindView(R.id.img_our_product)
    ImageView imgOurProduct;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.title)
    TextView title;

    ProductCategoryAdapter adapter;

    News news;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews(ButterKnife.bind(this));
        setupToolbar(false);
        // The request runs after binding because its callback writes to viewProductProvider, title
        // and icon.
        loadNewVersionProduct();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onNavBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();

        // False tells RecyclerView that item changes may change its own size.
        rvProduct.setHasFixedSize(false);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));

        loadCategories();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, OurProductActivity.class);
    }

    /**
     * load categories
     */
    private void loadCategories() {
        loadBanner();
        // The array is copied into an ArrayList so the adapter receives a resizable list rather
        // than the fixed-size one Arrays.asList returns.
        String[] categories = getResources().getStringArray(R.array.CategoryProducts);
        List<String> list = new ArrayList<String>(Arrays.asList(categories));
        showProducts(list);
    }

    /**
     * init View with data
     *
     * @param list category names to show
     */
    private void showProducts(List<String> list) {
        // A null or empty list shows viewEmpty and hides the RecyclerView.
        if (list == null || list.size() == 0) {
            viewEmpty.setVisibility(View.VISIBLE);
            rvProduct.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.GONE);
            rvProduct.setVisibility(View.VISIBLE);
            // The adapter is built once, with its items and data manager set before it is
            // attached. Later calls reuse it through updateItems and a full notifyDataSetChanged.
            if (adapter == null) {
                adapter = new ProductCategoryAdapter(this);
                adapter.setItems(list);
                adapter.setDataManager(getBillingManager());
                rvProduct.setAdapter(adapter);
            } else {
                adapter.updateItems(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_our_product;
    }

    private void loadBanner() {
        getBillingManager().getBannerProduct(banner -> {
            // A null banner and a banner whose status is false both show the no-banner view.
            if (banner != null && banner.isStatus()) {
                viewNotBanner.setVisibility(View.GONE);
                viewBanner.setVisibility(View.VISIBLE);

                Picasso.get().load(banner.getAvatar()).into(imgOurProduct);
            } else {
                viewNotBanner.setVisibility(View.VISIBLE);
                viewBanner.setVisibility(View.GONE);
            }
        });
    }

    void loadNewVersionProduct() {
        // When offline, no request is made, and viewProductProvider keeps the visibility the
        // layout gives it.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ANRequest.GetRequestBuilder mAnsRequestOther = AndroidNetworking.get(navigator.getPhraseUrl() + "newVersionProduct");
            mAnsRequestOther.setTag(this);
            mAnsRequestOther.setPriority(Priority.MEDIUM);
            mAnsRequestOther.build().getAsJSONObject(new JSONObjectRequestListener() {
                @Override
                public void onResponse(JSONObject json) {
                    try {
                        // Only code 1 together with message "success" is used, and any other reply
                        // leaves the views untouched. A missing or mistyped key throws
                        // JSONException, which hides the provider row.
                        if (json.getInt("code") == 1 && json.getString("message").equals("success")) {
                            JSONArray data = json.getJSONArray("data");

                            // Each pass replaces news, so after the loop it holds the last entry:
                            // with three entries, the row shows the third. An empty data array
                            // leaves news as it was, which is null before any earlier response.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject item = data.getJSONObject(i);
                                news = new News();
                                news.setIcon(item.getString("icon"));
                                news.setDate(item.getString("date"));
                                news.setPackage_name(item.getString("package_name"));
                                news.setCategory(item.getInt("category"));
                                news.setDesc_english(item.getString("desc_english"));
                                news.setCountry(item.getString("country"));
                                news.setName_english(item.getString("name_english"));
                            }

                            // If no entry was read, news can still be null, and then the row keeps
                            // its current visibility.
                            if (news != null) {
                                viewProductProvider.setVisibility(View.VISIBLE);
                                title.setText(news.getName_english());

                                Picasso.get().load(news.getIcon()).into(icon);
                            }

                        }
                    } catch (JSONException e) {
                        // The row is hidden on any parse failure, even when news was already set
                        // from earlier entries.
                        viewProductProvider.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    // Network and server errors hide the row as well.
                    viewProductProvider.setVisibility(View.GONE);
                }
            });
        }
    }

    @OnClick(R.id.img_our_product)
    protected void onClickBannerProvider() {
        // The dialog gets whatever news the last response left, or null if none arrived; with
        // null, the dialog shows its layout defaults.
        DownloadOurProductFragment downloadOurProductFragment = new DownloadOurProductFragment(this);
        downloadOurProductFragment.setNews(news);
        downloadOurProductFragment.show();
    }
}
