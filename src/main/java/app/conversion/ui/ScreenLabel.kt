package app.conversion.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.ellezo.app.R
import theme.AppColors

@Composable
fun LazyItemScope.ScreenLabel(label: String) {  // Текст на экране лицензий
    // isBlank also matches whitespace-only labels, so "   " shows the placeholder too.
    val text = if (label.isBlank()) stringResource(R.string.no_name_available) else label  // Пустая строка заменяется заглушкой
    Text(
        text = text,
        color = AppColors.TextSecondary,
        fontSize = 13.sp,  // Размер шрифта 13sp
        lineHeight = 20.sp  // Высота строки
    )  // Конец вызова Text()
}

@Composable  // Отмечаем как Compose-композицию
fun RowScope.PrimaryButtonLabel(label: String) {  // Надпись внутри кнопки
    Text(  // Вызываем Compose-компонент текст
        text = label,  // Указываем текст для отображения
        fontSize = 16.sp  // Размер шрифта 16sp
    )  // Конец вызова Text()
}
