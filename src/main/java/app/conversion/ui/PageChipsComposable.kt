package app.conversion.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors
import functions.ValueCallback

/**
 * These are plain numbers in dp and are converted with .dp where they are used.
 */
const val PAGE_CHIP_WIDTH = 52  // Ширина каждого чипа выбора страницы (кнопки)
const val PAGE_CHIP_HEIGHT = 44  // Высота каждого чипа выбора страницы

@Composable  // Обозначаем функцию как Compose-функцию
fun PageChipsComposable(pages: PageSelection, onToggle: ValueCallback) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Page numbers are 1-based and the range is inclusive. A pageCount of 0 or less draws no
        // chips.
        for (pageNumber in 1..pages.pageCount) {  // для каждой страницы
            // selectedPages must hold the same 1-based numbers.
            val selected = pages.selectedPages.contains(pageNumber)  // проверяет, выбрана ли
            Surface(  // Компонент окружения: контейнер, фон, форма и границы
                modifier = Modifier.size(PAGE_CHIP_WIDTH.dp, PAGE_CHIP_HEIGHT.dp).clickable { onToggle(pageNumber) },  // Размер фиксированный, обработчик нажатия на кнопку
                shape = RoundedCornerShape(10.dp),  // Радиус скругления 10dp
                color = if (selected) AppColors.Primary else AppColors.Surface,  // Цвет фона зависит от выбора
                border = BorderStroke(1.dp, if (selected) AppColors.Primary else AppColors.Stroke)
            ) {PageChipContent(pageNumber, selected)}  // Чип с содержимым: номер страницы и состояние выбора
        }  // Конец перебора страниц
    }  // Конец контейнера FlowRow с возможностью переноса
}  // Конец компонента PageChipsComposable
