/*
 * Keeps a boom menu that is never left without a builder: when it is empty it holds one
 * placeholder button and is hidden. addAllBuilders swaps the placeholder for real builders, shows
 * the view and picks the piece and button layout that matches the builder count. reset clears
 * everything and puts the placeholder back. Direct addBuilder and clearBuilders calls throw, so
 * changes go only through those two methods.
 */
package com.zalrelin.telocate.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.nightonke.boommenu.BoomButtons.BoomButtonBuilder;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;

/**
 * Hack功能如下：
 * 1.空构造器只有个placeholder
 * 2.add第一个时候，删除placeholder
 * 3.用reset重置，不用clear
 * 4.默认一按钮，不可用
 */
public class HackBoomMenuButton extends BoomMenuButton {
	/**
	 * 为几个图标排列，设置几项menu，排序
	 */
	private static final List<Pair<PiecePlaceEnum, ButtonPlaceEnum>> sPiceAndBtnpaires = initSettings();

	/**
	 * 是否有hack的
	 */
	private boolean hasPlaceHolder = false;

	public HackBoomMenuButton(Context context) {
		super(context);
		init();
	}

	public HackBoomMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HackBoomMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public synchronized void addAllBuilders(List<BoomButtonBuilder> builders) {
		if (builders.size() == 0)
			throw new ShouldNotRunHereException("至少添加一个头像");

		// Drop the placeholder first so it is neither shown nor counted. Without a placeholder,
		// new builders add to the ones already present.
		if (hasPlaceHolder) {
			super.clearBuilders();
			hasPlaceHolder = false;
		}

		for (BoomButtonBuilder builder : builders) {
			super.addBuilder(builder);
		}

		fixEnableFabClickable(true);
		// The layout follows the total count, not the list size. For example, 3 existing builders
		// plus 2 new ones give 5, which selects DOT_5_1 and SC_5_1. The total must stay between 1
		// and 9.
		setPieceAndBtn(super.getBuilders().size());
	}

	@Override
	@Deprecated
	/**
	 * 不用它，会异步
	 */
	public void addBuilder(BoomButtonBuilder builder) {
		throw new UnsupportedOperationException("用addAllBuilders/setAllBuilders，否则，会导致异步问题");
	}

	@Override
	@Deprecated
	/**
	 * 用reset
	 */
	public void clearBuilders() {
		throw new UnsupportedOperationException("用reset，否则，会导致异步问题");
	}

	public void reset() {
		// init only adds the placeholder when the builder list is empty, so the clear must come
		// first.
		super.clearBuilders();
		init();
	}

	private void init() {
		// Existing builders are left as they are and the visibility is not changed.
		if (super.getBuilders().size() > 0)
			return;

		fixEnableFabClickable(false);
		setPieceAndBtn(1);
		super.addBuilder(new TextInsideCircleButton.Builder());
		hasPlaceHolder = true;
	}

	private void fixEnableFabClickable(boolean enabled) {
		// GONE rather than INVISIBLE, so the hidden placeholder takes no layout space.
		setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	private final void setPieceAndBtn(int count) {
		if (count > 9 || count < 1) throw new ShouldNotRunHereException("piece and btn num error:" + count);
		// The list is zero-based: a count of 1 maps to index 0 (DOT_1 and SC_1).
		final Pair<PiecePlaceEnum, ButtonPlaceEnum> pair = sPiceAndBtnpaires.get(count - 1);
		setPiecePlaceEnum(pair.first);
		setButtonPlaceEnum(pair.second);
	}

	private static final List<Pair<PiecePlaceEnum, ButtonPlaceEnum>> initSettings() {
		List<Pair<PiecePlaceEnum, ButtonPlaceEnum>> pairs = new ArrayList<>(9);

		pairs.add(new Pair<>(PiecePlaceEnum.DOT_1, ButtonPlaceEnum.SC_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_2_1, ButtonPlaceEnum.SC_2_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_3_1, ButtonPlaceEnum.SC_3_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_4_1, ButtonPlaceEnum.SC_4_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_5_1, ButtonPlaceEnum.SC_5_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_6_1, ButtonPlaceEnum.SC_6_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_7_1, ButtonPlaceEnum.SC_7_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_8_1, ButtonPlaceEnum.SC_8_1));
		pairs.add(new Pair<>(PiecePlaceEnum.DOT_9_1, ButtonPlaceEnum.SC_9_1));

		return pairs;
	}
}
