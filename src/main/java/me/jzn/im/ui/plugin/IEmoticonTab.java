package me.jzn.im.ui.plugin;

/**
 * An emoticon tab an extension module may offer beside the built-in emoji pages.
 */
public interface IEmoticonTab {
}
