/*
 * Row delegate for a multi-type list: it claims PayUser items and fills a row with the payer's
 * avatar (a Fresco SimpleDraweeView), name and paid amount.
 */
package cn.dalmevo.reader.Adapter;

import cn.dalmevo.reader.R;
import cn.dalmevo.reader.User.Model.PayUser;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Delegate for PayUser rows (who paid for an article): avatar, name and amount.
 */
public class PayUserItem implements ItemViewDelegate<Object> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.pay_user_item;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof PayUser;
    }

    @Override
    public void convert(ViewHolder holder, Object o, int position) {
        // The cast relies on isForViewType having matched only PayUser items.
        PayUser payUser = (PayUser) o;
        SimpleDraweeView avatar = holder.getView(R.id.userAvatar);
        avatar.setImageURI(payUser.getUser().getAvatar());
        holder.setText(R.id.userName, payUser.getUser().getName());
        // The amount is shown as the value of getPrice() followed by " ¥".
        holder.setText(R.id.price, payUser.getPrice() + " ¥");
    }
}
