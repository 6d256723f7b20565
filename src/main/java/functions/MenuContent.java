package functions;

/** The renamed kotlin Function5: a text context menu's content (session, data provider, anchor, composer, changed). */
public interface MenuContent extends kotlin.jvm.functions.Function5<Object, Object, Object, Object, Object, Object> {}
