/*
 * Feeds a list of Blog objects into list rows: it inflates blog_item once per new row, then on
 * every getView rebinds the text, avatar, picture strip, counts, delete button and comment lines.
 * Bitmaps are first looked up in BitmapLoader. On a miss the row shows a placeholder, the view is
 * recorded in pendingImages with its URL, and the host fragment is asked to load that URL. Once
 * the download is done, onImageLoaded must be called with the same URL to fill every view waiting
 * on it. Row taps go through listener classes into the package-level on...Click methods, which
 * forward to the BlogActionListener given to setListener.
 */
package com.seldador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldador.base.BaseFragment;
import com.seldador.image.BitmapLoader;
import com.seldador.model.Blog;
import com.seldador.model.Comment;
import com.seldador.model.LoginCustomer;
import com.seldador.runner.R;
import com.seldador.util.CommentParser;
import com.seldador.util.DateHelper;
import com.seldador.util.ImageUrlParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class BlogAdapter extends BaseAdapter {
	// Image views waiting for a download, mapped to the URL they show
	private Map pendingImages;
	/**
	 * Read only by the static dispatch methods, so taps before setListener are dropped.
	 */
	BlogActionListener listener;
	/**
	 * Held by reference, and positions index straight into it, so the caller's later changes
	 * appear on the next redraw.
	 */
	private List blogs;
	/**
	 * Supplies the activity, context, resources and strings, and starts image downloads.
	 */
	BaseFragment host;

	public BlogAdapter(BaseFragment host, List blogs) {
		this.host = host;
		this.blogs = blogs;
		pendingImages = new HashMap();
	}

	/**
	 * Each dispatch method checks for a null listener first, so a tap with no listener set does
	 * nothing.
	 */
	static void dispatchCommentButtonClick(BlogAdapter adapter, View view, Blog blog) {
		if (adapter.listener != null) {
			adapter.listener.onCommentButtonClick(view, blog);
		}
	}

	static void dispatchCommentClick(BlogAdapter adapter, View view, Blog blog, Long commentId) {
		if (adapter.listener != null) {
			adapter.listener.onCommentClick(view, blog, commentId);
		}
	}

	static void dispatchDeleteClick(BlogAdapter adapter, Blog blog) {
		if (adapter.listener != null) {
			adapter.listener.onDeleteClick(blog);
		}
	}

	static void dispatchPraiseClick(BlogAdapter adapter, View view, Blog blog) {
		if (adapter.listener != null) {
			adapter.listener.onPraiseClick(view, blog);
		}
	}

	static void dispatchFaceClick(BlogAdapter adapter, Blog blog) {
		if (adapter.listener != null) {
			adapter.listener.onFaceClick(blog);
		}
	}

	static void dispatchCommentCountClick(BlogAdapter adapter, Blog blog) {
		if (adapter.listener != null) {
			adapter.listener.onCommentCountClick(blog);
		}
	}

	/**
	 * Row click entries of the listener classes, routed by what the host's handler does: face
	 * opens the author, praise_num praises, comment_num opens comments and praises, delete asks
	 * to delete the blog, comment_btn writes a comment, an own comment line asks to delete it.
	 */
	final void onFaceClick(Blog blog) {
		dispatchFaceClick(this, blog);
	}

	final void onPraiseClick(View view, Blog blog) {
		dispatchPraiseClick(this, view, blog);
	}

	final void onCommentCountClick(Blog blog) {
		dispatchCommentCountClick(this, blog);
	}

	final void onDeleteClick(Blog blog) {
		dispatchDeleteClick(this, blog);
	}

	final void onCommentButtonClick(View view, Blog blog) {
		dispatchCommentButtonClick(this, view, blog);
	}

	final void onCommentClick(View view, Blog blog, Long commentId) {
		dispatchCommentClick(this, view, blog, commentId);
	}

	@Override
	public final int getCount() {
		return blogs.size();
	}

	/**
	 * Returns the position itself, not the Blog; code that needs the blog must index blogs.
	 */
	@Override
	public final Object getItem(int position) {
		return position;
	}

	/**
	 * Null views and null or empty URLs are skipped, so a blog without a face URL keeps its
	 * placeholder. put replaces any earlier URL for the same view, keeping one pending URL per
	 * view.
	 */
	private void requestImage(ImageView imageView, String url) {
		if (imageView != null && url != null && !url.isEmpty()) {
			pendingImages.put(imageView, url);
			host.loadImage(url);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Log.v("listview", String.format("getView:%d", position));
		Blog blog = (Blog) blogs.get(position);
		// A new row stores its BlogHolder as the view's plain tag. bindView reads it back from
		// there, so a recycled row needs nothing more here.
		if (convertView == null) {
			BlogHolder holder = new BlogHolder(this);
			convertView = ((LayoutInflater) host.getActivity()
					.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.blog_item, null);
			holder.face = (ImageView) convertView.findViewById(R.id.face);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.pictureLayout = (LinearLayout) convertView
					.findViewById(R.id.pic);
			holder.praiseCount = (TextView) convertView
					.findViewById(R.id.praise_num);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.comment_num);
			holder.uptime = (TextView) convertView
					.findViewById(R.id.uptime);
			holder.delete = (TextView) convertView
					.findViewById(R.id.delete);

			holder.commentButton = (TextView) convertView
					.findViewById(R.id.comment_btn);
			holder.commentLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_comment);
			holder.blogLayout = convertView;
			if (holder.face != null) {
				// onImageLoaded reads these keyed size tags to size the face bitmap once it
				// arrives; the plain tag stays free for the blog.
				holder.face.setTag(R.id.tag_width, Integer.valueOf(200));
				holder.face.setTag(R.id.tag_height, Integer.valueOf(200));
				holder.face
						.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.face.setOnClickListener(new BlogFaceClickListener(holder));
				holder.face.setClickable(true);
			}
			if (holder.commentCount != null) {
				holder.commentCount
						.setOnClickListener(new CommentCountClickListener(holder));
			}

			if (holder.praiseCount != null)
				holder.praiseCount.setOnClickListener(new BlogPraiseClickListener(
						holder));
			convertView.setTag(holder);
		} else {
			convertView.getTag();
		}
		// Runs for new and recycled rows alike, so every field is reset from the current blog.
		bindView(convertView, blog);
		return convertView;
	}

	public final void bindView(View view, Blog blog) {
		if (view != null && blog != null) {

			BlogHolder holder = (BlogHolder) view.getTag();

			if (holder != null && blog != null && holder.face != null) {
				ImageView faceView = holder.face;
				// The face view's plain tag now holds this row's blog; the sizes stay under keyed
				// tags.
				faceView.setTag(blog);
				String url = blog.getFaceUrl();
				// Dropping the view's old pending entry first stops a recycled face view from
				// being filled later with the previous blog's downloaded image.
				pendingImages.remove(faceView);
				// The cache is asked for 100x100 here, while the later refill in onImageLoaded
				// uses the 200x200 tag sizes.
				Bitmap bitmap = BitmapLoader.getBitmap(url, 100, 100);
				if (bitmap != null)
					faceView.setImageBitmap(bitmap);
				else {
					faceView.setImageBitmap(BitmapFactory.decodeResource(
							host.getResources(), R.drawable.face));
					requestImage(faceView, url);
				}
			}
			if (holder != null && blog != null && holder.nick != null)
				holder.nick.setText(blog.getNickName());

			if (holder != null && blog != null && holder.content != null)
				holder.content.setText(blog.getContent());

			if (holder != null && blog != null && holder.pictureLayout != null) {
				// Picture views are created anew on every bind, so old ones must be cleared from
				// the reused layout.
				holder.pictureLayout.removeAllViews();
				List thumbnails = ImageUrlParser.parseUrls(blog
						.getImageThumbnailHtml());
				List originals = ImageUrlParser.parseUrls(blog
						.getImageOriginalHtml());
				// One thumbnail is shown at 300x300; two or more get 100x100 each. For example,
				// three thumbnails make three 100x100 views.
				int size = thumbnails.size();
				int width;
				if (size >= 2)
					width = 100;
				else
					width = 300;
				int height;
				if (size >= 2)
					height = 100;
				else
					height = 300;
				int imageIndex = 0;

				while (imageIndex < thumbnails.size()) {
					String url = (String) thumbnails.get(imageIndex);
					// Originals pair with thumbnails by index. A thumbnail with no original at
					// that index falls back to its own URL as the click tag.
					String originalUrl = (String) (imageIndex < originals.size() ? originals.get(imageIndex) : null);
					ImageView imageView = new ImageView(host.getHostContext());
					imageView
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					imageView.setPadding(5, 5, 5, 5);

					// The same keyed size tags as the face, so onImageLoaded can refill a picture
					// at its own size.
					imageView.setTag(R.id.tag_width, Integer.valueOf(width));
					imageView.setTag(R.id.tag_height, Integer.valueOf(height));
					Bitmap bitmap = BitmapLoader.getBitmap(url, width, height);
					if (bitmap != null)
						imageView.setImageBitmap(bitmap);
					else {
						imageView.setImageDrawable(host.getResources()
								.getDrawable(R.drawable.bg_photo_blank));
						requestImage(imageView, url);
					}
					if (originalUrl != null){
						imageView.setTag(originalUrl);
					} else {
						imageView.setTag(url);
					}
					imageView.setOnClickListener(new PicClickListener(this));
					holder.pictureLayout.addView(imageView);
					imageIndex++;
				}
			}
			if (holder != null && blog != null && holder.praiseCount != null) {
				holder.praiseCount.setTag(blog);
				holder.praiseCount.setText(blog.getPraiseCount().toString());
			}
			if (holder != null && blog != null && holder.commentCount != null) {
				holder.commentCount.setTag(blog);
				holder.commentCount.setText(blog.getCommentCount().toString());
			}
			if (holder != null && blog != null && holder.uptime != null)
				holder.uptime.setText(DateHelper.formatRelativeDate(host
						.getHostContext(), blog.getUptime().longValue()));
			if (holder != null && blog != null && holder.delete != null) {
				// Delete shows only when the logged-in id string equals the blog's customer id as
				// a string; for example, "42" and 42L match.
				if (LoginCustomer.getInstance().getId().equals(
						blog.getCustomerId().toString())) {
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setTag(blog);
					holder.delete.setClickable(true);
					holder.delete.setOnClickListener(new BlogDeleteClickListener(
							this));
				} else {
					holder.delete.setVisibility(View.GONE);
				}
			}
			if (holder != null && blog != null && holder.commentButton != null) {
				// The comment button carries the row view and the blog under keyed tags, the same
				// pair that each comment line gets.
				holder.commentButton.setTag(R.id.tag_blog_layout, holder.blogLayout);
				holder.commentButton.setTag(R.id.tag_blog, blog);
				holder.commentButton.setClickable(true);
				holder.commentButton
						.setOnClickListener(new CommentButtonClickListener(this));
			}
			bindComments(holder, blog);
		}
	}

	public final void setListener(BlogActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Scans every pending entry, since several views can wait on one URL. Each match is refilled
	 * at its own tag size and then removed, even if the cache still has no bitmap, so a later call
	 * does not retry it.
	 */
	public final void onImageLoaded(String url) {
		Iterator iterator = pendingImages.entrySet().iterator();
		do {
			if (!iterator.hasNext())
				break;
			Map.Entry entry = (Map.Entry) iterator.next();
			ImageView imageView = (ImageView) entry.getKey();
			String pendingUrl = (String) entry.getValue();
			if (imageView != null && pendingUrl.equals(url)) {
				Integer width = (Integer) imageView.getTag(R.id.tag_width);
				Integer height = (Integer) imageView.getTag(R.id.tag_height);
				Bitmap bitmap = BitmapLoader.getBitmap(url, width.intValue(),
						height.intValue());
				if (bitmap != null)
					imageView.setImageBitmap(bitmap);
				iterator.remove();
			}
		} while (true);
	}

	/**
	 * Rebuilds the comment area from blog.getComment(). Each parsed Comment becomes an HTML line
	 * with the nick in bold and the nick colour. A "more" line follows when the blog counts more
	 * comments than were parsed.
	 */
	private void bindComments(BlogHolder holder, Blog blog) {
		if (holder == null || blog == null)
			return;
		LinearLayout commentLayout = holder.commentLayout;
		if (commentLayout == null)
			return;
		
		// The layout is reused across blogs, so lines from the previous bind must go before new
		// ones are added.
		commentLayout.removeAllViews();
		String comments = blog.getComment();
		
		// A missing or empty comment string hides the layout and also skips the "more" line.
		if(comments == null || comments.isEmpty()){
			commentLayout.setVisibility(View.GONE);
			return;
		}

		commentLayout.setVisibility(View.VISIBLE);
		List list = CommentParser.parseComments(comments);

		if (list == null)
			;
		else {
			Iterator ite = list.iterator();
			Comment comment;
			TextView textView;

			while (ite.hasNext()) {
				comment = (Comment) ite.next();
				textView = new TextView(host.getHostContext());
				textView.setClickable(true);
				textView.setPadding(5, 2, 5, 2);
				textView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				textView.setBackgroundResource(R.drawable.selector_text_grey);
				textView.setTag(R.id.tag_blog_layout, holder.blogLayout);
				textView.setTag(R.id.tag_blog, blog);
				// Row view, blog and comment id travel as keyed tags for the comment listener.
				textView.setTag(R.id.tag_comment_id, comment.getId());
				StringBuffer buffer = new StringBuffer();
				String commentText;
				if (comment == null)
					commentText = "";
				else {
					// The colour resource is appended as its decimal int value inside the font
					// tag.
					commentText = (new StringBuffer())
							.append("<font color='")
							.append(Integer.valueOf(host.getResources()
									.getColor(R.color.blog_list_nick_color)))
							.append(
									"'><b>" + comment.getNickName()
											+ "\uFF1A</b></font>").append(
									comment.getContent()).toString();
				}
				commentText = buffer.append(commentText).toString();
				Spanned spanned = Html.fromHtml(commentText);
				textView.setText(spanned);
				// Only the viewer's own comments get a listener; other lines are clickable but do
				// nothing on tap.
				if (comment.getCustomerId().toString().equals(
						LoginCustomer.getInstance().getId())) {
					textView
							.setOnClickListener(new CommentClickListener(this));
				}
				commentLayout.addView(textView);
			}
		}
		// For example, a count of 5 with 3 parsed lines adds the "more" line, while a count of 3
		// with 3 lines does not.
		if (blog.getCommentCount().intValue() > list.size()) {
			TextView infoView = new TextView(host.getHostContext());
			infoView.setClickable(false);
			infoView.setPadding(5, 2, 5, 2);
			infoView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			infoView.setText(host.getString(R.string.blog_list_more));
			commentLayout.addView(infoView);
		}
	}
}
