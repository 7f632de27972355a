/*
 * Binds each SquareBean of the feed to an item_square row. onBindItem first resets the sections
 * that vary between beans. It then shows admin tools, the owner menu, profile links, the Cun
 * message and the address according to global app code and channel values, and fills a nested
 * photo grid. Last it sets the text, time, media sections, counters and article card. Each tap
 * target gets a new listener object that holds this adapter and the bean, and those listeners
 * reach the activity and network calls through the presenter field.
 */
package app.comment;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.allen.library.SuperTextView;
import com.example.threelibrary.R;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.materialiconlib.MaterialIconView;
import com.example.threelibrary.materialiconlib.MaterialIcons;
import com.example.threelibrary.model.Photo;
import com.example.threelibrary.model.SquareBean;
import com.example.threelibrary.util.TimeAgoUtil;
import com.example.threelibrary.util.StringUtils;
import com.example.threelibrary.util.TimeFormatUtils;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.WrapRecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class SquareAdapter extends BaseRecyclerAdapter<SquareBean> {
    final SquarePresenter presenter;
    /**
     * One pool shared by the nested photo grids of every row, so photo cells that scroll off can
     * be reused by another row's grid.
     */
    final RecyclerView.RecycledViewPool pool;

    SquareAdapter(SquarePresenter presenter, Collection collection,
                         RecyclerView.RecycledViewPool pool) {
        super(collection);
        this.presenter = presenter;
        this.pool = pool;
    }

    @Override
    protected int getLayoutId(SquareBean item) {
        return R.layout.item_square;
    }

    @Override
    protected void onBindItem(final SmartViewHolder holder, final List<SquareBean> allData,
                             final SquareBean currSquare, final int position, int viewType) {
        // The admin controls depend only on the global needsProfileCompletion() flag, not on the
        // bean. When they are shown, the presenter wires the change-avatar and delete buttons for
        // this bean.
        if (TrStatic.needsProfileCompletion()) {
            holder.findView(R.id.superAdminWrap).setVisibility(View.VISIBLE);
            presenter.bindAdminActions(holder, currSquare);
        } else {
            holder.findView(R.id.superAdminWrap).setVisibility(View.GONE);
        }

        // Resets sections that a recycled row may have shown for an earlier bean. The checks below
        // switch back on only the sections this bean needs.
        holder.findView(R.id.category).setVisibility(View.VISIBLE);
        holder.findView(R.id.album_detail).setVisibility(View.VISIBLE);
        holder.findView(R.id.action).setVisibility(View.GONE);
        holder.findView(R.id.cun_msg_wrap).setVisibility(View.GONE);
        holder.findView(R.id.html_text_wrap).setVisibility(View.GONE);
        holder.findView(R.id.address_wrap).setVisibility(View.GONE);

        // more_fun is shown and bound for the owner only; other rows hide and unbind it, so a
        // recycled row does not keep it.
        if (TrStatic.isCurrentUser(currSquare.getUid())) {
            holder.findView(R.id.more_fun).setVisibility(View.VISIBLE);
            holder.findView(R.id.more_fun).setOnClickListener(new MoreFunClickListener(SquareAdapter.this, currSquare));
        } else {
            holder.findView(R.id.more_fun).setVisibility(View.GONE);
            holder.findView(R.id.more_fun).setOnClickListener(null);
        }

        // Header and name open the poster's personal center only when the channel value in
        // TrStatic is one of the eight listed strings.
        if (TrStatic.reviewChannel.equals("6") || TrStatic.reviewChannel.equals("14")
                || TrStatic.reviewChannel.equals("1")
                || TrStatic.reviewChannel.equals("13")
                || TrStatic.reviewChannel.equals("16")
                || TrStatic.reviewChannel.equals("3")
                || TrStatic.reviewChannel.equals("22")
                || TrStatic.reviewChannel.equals("12")
        ) {
            holder.findView(R.id.header_wrap).setOnClickListener(new HeaderClickListener(SquareAdapter.this, currSquare));
            holder.findView(R.id.name).setOnClickListener(new NameClickListener(SquareAdapter.this, currSquare));

        }

        // The Cun message row appears only for app id 14 and a non-empty message. Its text and
        // click target are both set on the cun_msg view.
        if (TrStatic.getAppIdAsInt() == 14 && StringUtils.isNotEmpty(currSquare.getCunMsg())) {
            holder.findView(R.id.cun_msg_wrap).setVisibility(View.VISIBLE);
            holder.setText(R.id.cun_msg, currSquare.cunMsg).setOnClickListener(new CunMsgClickListener(SquareAdapter.this, currSquare));
        }

        // Every app code except "15" shows the address as HTML in the centre of a SuperTextView.
        // Code "15" uses the html_text row below instead, so at most one of the two address forms
        // is shown.
        if (!TrStatic.appCode.equals("15")) {
            if (StringUtils.isNotEmpty(currSquare.getAddress())) {
                holder.findView(R.id.address_wrap).setVisibility(View.VISIBLE);
                SuperTextView address = (SuperTextView) holder.findView(R.id.address);
                address.setCenterString(Html.fromHtml(currSquare.getAddress()));
                if (TrStatic.appCode.equals("16")) {
                    address.setLeftIcon(R.drawable.gcw);
                }
                if (TrStatic.appCode.equals("6")) {
                    address.setLeftIcon(R.drawable.jiaotang_address);
                }
                // For app code 14 or channel 6, the wrap and the text each get a listener, and
                // both listeners route the same way.
                if (TrStatic.appCode.equals("14") || TrStatic.reviewChannel.equals("6")) {
                    holder.findView(R.id.address_wrap).setOnClickListener(new AddressClickListener(SquareAdapter.this, currSquare));
                    address.setOnClickListener(new AddressTextClickListener(SquareAdapter.this, currSquare));
                }
            }
        }

        // For app code 15 the address becomes the left text of html_text, and getAddressImgUrl()
        // is loaded into its left icon.
        if (TrStatic.appCode.equals("15")) {
            if (StringUtils.isNotEmpty(currSquare.getAddress())) {
                holder.findView(R.id.html_text_wrap).setVisibility(View.VISIBLE);
                SuperTextView html_text = (SuperTextView) holder.findView(R.id.html_text);
                html_text.setLeftString(currSquare.getAddress());
                TrStatic.loadImage(html_text.getLeftIconIV(), currSquare.getAddressImgUrl());
                // The icon is forced to 100 by 100. Layout params are raw pixels, so the size on
                // screen changes with screen density.
                ViewGroup.LayoutParams params = html_text.getLeftIconIV().getLayoutParams();
                params.width = 100;
                params.height = 100;
                html_text.getLeftIconIV().setLayoutParams(params);
            }
        }

        holder.findView(R.id.category).setVisibility(View.GONE);
        holder.findView(R.id.header_item).setVisibility(View.VISIBLE);
        holder.findView(R.id.action).setVisibility(View.VISIBLE);

        // The nested grid does not scroll on its own, shares the adapter-wide pool and gets a new
        // DefaultItemAnimator on each bind.
        WrapRecyclerView itemRecyclerView = (WrapRecyclerView) holder.findView(R.id.itemRecyclerView);
        itemRecyclerView.setNestedScrollingEnabled(false);
        itemRecyclerView.setRecycledViewPool(pool);
        itemRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // getSImages() is tried first, and each entry is turned into a full URL by toImageUrl. The
        // bean's own getPhotos() list is used, as it is, only when that yields no photos.
        List<Photo> ptoos = new ArrayList<>();
        if (currSquare.getSImages() != null && currSquare.getSImages().size() > 0) {
            ptoos = new ArrayList<>();
            for (int i = 0; i < currSquare.getSImages().size(); i++) {
                Photo photo = new Photo();
                photo.setImgUrl(TrStatic.toImageUrl(currSquare.getSImages().get(i)));
                ptoos.add(photo);
            }
        }
        if (ptoos.size() == 0) {
            if (currSquare.getPhotos() != null && currSquare.getPhotos().size() > 0) {
                ptoos = currSquare.getPhotos();
            }
        }
        // The column count follows the photo count. 1 photo gives 1 column, 2 or 4 give 2 (a 2x2
        // grid for 4), and any other count, such as 3, 5 or 9, gives 3.
        if (ptoos != null && ptoos.size() > 0) {
            int spanCount = 3;
            if (ptoos.size() == 1) {
                spanCount = 1;
            } else if (ptoos.size() == 2) {
                spanCount = 2;
            } else if (ptoos.size() == 4) {
                spanCount = 2;
            }
            itemRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
            // The child adapter is stored on the view holder, so it is built once per holder and
            // later binds only refresh it with this bean's photos. A new layout manager is still
            // set on every bind so the span count fits.
            if (holder.childAdapter == null) {
                holder.childAdapter = new PhotoAdapter(SquareAdapter.this, ptoos, spanCount, itemRecyclerView).setAnimationEnabled(false).build();
                itemRecyclerView.setAdapter(holder.childAdapter);
            } else {
                holder.childAdapter.refresh(ptoos);
            }
        }

        // Builds the text given to setupTrackedClick. With text and images it gives the image
        // count, with text and a video it says so, and otherwise it uses the plain form. For
        // example, nickname A with summary "hi" and 3 images gives A发布了一条文字内容和3张图片,文字内容是:hi.
        String content = currSquare.getNickname() + "发布了一条文字内容，内容是: " + currSquare.getSummary();
        // getSImages() is null-checked here, like the check above.
        if (StringUtils.isNotEmpty(currSquare.getSummary()) && currSquare.getSImages() != null && (currSquare.getSImages().size() > 0)) {
            content = currSquare.getNickname() + "发布了一条文字内容和" + currSquare.getSImages().size() + "张图片,";
            content += "文字内容是:" + currSquare.getSummary();
        } else if (StringUtils.isNotEmpty(currSquare.getSummary()) && StringUtils.isNotEmpty(currSquare.getVideoUrl())) {
            content = currSquare.getNickname() + "发布了一条文字内容和一个视频,";
            content += "文字内容是:" + currSquare.getSummary();
        }

        // A tap anywhere on the row opens the detail screen through SquareItemClickListener.
        TrStatic.setupTrackedClick(holder.findView(R.id.parent), content, new SquareItemClickListener(SquareAdapter.this, currSquare));
        // A missing avatar is replaced on the bean itself with a fixed image URL, so later binds
        // of the same bean skip this branch.
        if (StringUtils.isEmpty(currSquare.getAvatar())) {
            currSquare.setAvatar("https://imgsa.baidu.com/forum/pic/item/58ebc8096b63f624f755730b8a44ebf81b4ca3a7.jpg");
        }
        holder.loadImage(R.id.header, currSquare.getAvatar(), presenter.activity);//头像
        holder.setText(R.id.name, currSquare.getNickname());//昵称
        // createTime is turned into a string, formatted by TimeFormatUtils, then reformatted as
        // relative time. On ParseException the trace is printed and the time view is not set.
        String dataStr = TimeFormatUtils.formatTimestamp("" + currSquare.getCreateTime());
        try {
            String format = TimeAgoUtil.formatDateString(dataStr);
            holder.setText(R.id.time, format);//时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The video, work and image sections start visible and the content view follows the
        // summary. The stype branches below then hide whatever does not apply.
        holder.findView(R.id.video).setVisibility(View.VISIBLE);
        holder.findView(R.id.zuopin_wrap).setVisibility(View.VISIBLE);
        holder.findView(R.id.content).setVisibility(View.VISIBLE);//内容
        holder.findView(R.id.img_wrap).setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(currSquare.getSummary())) {
            holder.findView(R.id.content).setVisibility(View.GONE);//内容
        } else {
            holder.setText(R.id.content, currSquare.getSummary());//内容
        }
        // stype 1 shows the video cover and hides album and images. 3 shows images and hides work
        // and album. 4 shows the album message and its click target. Any other value, 5 included,
        // hides images, work and album.
        if (currSquare.getStype() == 1) {
            holder.loadImage(R.id.video, currSquare.getCover(), presenter.activity);
            holder.findView(R.id.album_detail).setVisibility(View.GONE);
            holder.findView(R.id.img_wrap).setVisibility(View.GONE);
        } else if (currSquare.getStype() == 3) {
            holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
            holder.findView(R.id.album_detail).setVisibility(View.GONE);
            holder.findView(R.id.img_wrap).setVisibility(View.VISIBLE);
        } else if (currSquare.getStype() == 4) {

            holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(currSquare.getAlbumMsg())) {
                SuperTextView viewById = (SuperTextView) holder.findView(R.id.album_msg);
                viewById.setCenterString(currSquare.getAlbumMsg());
            }
            holder.findView(R.id.img_wrap).setVisibility(View.VISIBLE);
            holder.findView(R.id.album_msg).setOnClickListener(new AlbumClickListener(SquareAdapter.this, currSquare));
        } else {
            holder.findView(R.id.img_wrap).setVisibility(View.GONE);
            holder.findView(R.id.zuopin_wrap).setVisibility(View.GONE);
            holder.findView(R.id.album_detail).setVisibility(View.GONE);
        }
        //回复数
        holder.setNumber(R.id.discuss_total, currSquare.getDiscuss_total());
        holder.setNumber(R.id.likes_total, currSquare.getLikes_total());//点赞总数
        // Exactly one of liked and unLike is visible: islike 0 shows unLike, and any other value
        // shows liked.
        if (currSquare.getIslike() == 0) {//说明不喜欢
            holder.findView(R.id.liked).setVisibility(View.GONE);
            holder.findView(R.id.unLike).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.unLike).setVisibility(View.GONE);
            holder.findView(R.id.liked).setVisibility(View.VISIBLE);
        }

        //文章分享
        if (currSquare.getStype() == 5) {
            // Only stype 5 shows the article card, with cover, title and description. A tap on the
            // card goes to ArticleClickListener.
            holder.findView(R.id.article_wrap).setVisibility(View.VISIBLE);
            // Only a null cover falls back to the fixed image URL; an empty string goes to
            // loadImage as it is.
            if (currSquare.getArticle_coverImg() == null) {
                holder.loadImage(R.id.remen_img, "http://mms1.baidu.com/it/u=3680036132,561969712&fm=253&app=138&f=JPEG&fmt=auto&q=75?w=852&h=480", presenter.activity);
            } else {
                holder.loadImage(R.id.remen_img, currSquare.getArticle_coverImg(), presenter.activity);
            }
            holder.setText(R.id.remen_title, currSquare.getArticle_title());
            holder.setText(R.id.summary, currSquare.getArticle_des());

            holder.findView(R.id.article_wrap).setOnClickListener(new ArticleClickListener(SquareAdapter.this, currSquare));
        } else {
            holder.findView(R.id.article_wrap).setVisibility(View.GONE);
        }
        // Both like views get listeners on every bind even though one is hidden. Each listener
        // swaps the two views and shows a count on this holder.
        holder.findView(R.id.liked).setOnClickListener(new LikeClickListener(SquareAdapter.this, holder, currSquare));
        holder.findView(R.id.unLike).setOnClickListener(new UnlikeClickListener(SquareAdapter.this, holder, currSquare));
        holder.findView(R.id.report).setOnClickListener(new ReportClickListener(SquareAdapter.this, currSquare));
        MaterialIconView viewById = (MaterialIconView) holder.findView(R.id.icon_more);
        viewById.setIcon(MaterialIcons.IconValue.ACCOUNT_CARD_DETAILS);
    }
}
