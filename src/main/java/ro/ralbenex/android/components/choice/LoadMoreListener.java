package ro.ralbenex.android.components.choice;

/**
 * 
 * Класс слушателя загрузки дополнительной информации.
 */
public interface LoadMoreListener {
}
