/*
 * Holds a typing-status message body as two plain strings: the kind of content being typed and the
 * content itself. Both can be set through the constructor or setters, with no checks.
 */
package me.jzn.im.beans.messages.st;

/**
 * 正在输入实体类
 **/
public class TypingStMessageBody extends BaseStMessageBody {

    public void setData(String data) {
        this.data = data;
    }

    public void setTypingContentType(String typingContentType) {
        this.typingContentType = typingContentType;
    }

    /**
     * 正在输入的类别
     */
    private String typingContentType;
    /**
     * 具体内容 例如文本
     */
    private String data;

    public TypingStMessageBody(String typingContentType, String data) {
        this.typingContentType = typingContentType;
        this.data = data;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public TypingStMessageBody() {
    }

    public String getTypingContentType() {
        return typingContentType;
    }

    public String getData() {
        return data;
    }
}
