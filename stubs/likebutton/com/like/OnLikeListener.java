// Stand-in for LikeButton (com.like), not served by any registry here: told when a tap likes or
// unlikes the button.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
