/*
 * Draws a five-axis radar chart centred in the view. It draws five spokes at 72-degree steps
 * starting straight up, an outer ring, inner rings at two thirds and one third of the radius, a
 * filled score polygon, and a name and score outside each spoke. itemNames and itemValues are read
 * by index, so shorter lists fall back to an empty name and a score of 0. Assigning either list
 * does not redraw the view by itself.
 */
package com.renralio.voicebook.app.feature.galrinex.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 雷达图
 */
class RadarChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    //项目名称
    var itemNames = listOf("准确度", "流畅度", "完整度", "声调", "音素")

    //项目数值
    var itemValues = listOf(60f, 70f, 80f, 90f, 100f)

    /**
     * Scores are divided by this, so 100 lands on the outer ring.
     */
    private val maxValue = 100f // 最大值

    // 填充色
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#aa95E2FF"); style = Paint.Style.FILL_AND_STROKE
    }

    // 描边条纹色，放射线和圆环
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#aaB5FFF8"); style = Paint.Style.STROKE; strokeWidth = 3f
    }

    // 标签颜色，文字大小，方向
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK;textSize = 38f; textAlign = Paint.Align.CENTER
    }

    // 分数颜色，大小，方向
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#56CEFF");textSize = 32f; textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Changing either text size redraws the view through invalidate().
     */
    var labelTextSize:Float
        get() = labelPaint.textSize
        set(value) {labelPaint.textSize = value;invalidate()}

    var valueTextSize:Float
        get() = valuePaint.textSize
        set(value) {valuePaint.textSize = value;invalidate()}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerX = width / 2f
        val centerY = height / 2f
        // For a 400x600 view the radius is 120, which leaves room for labels 50 px beyond the
        // outer ring.
        val radius = (min(width, height) * 0.3).toFloat() // 雷达圖半径

        // 绘制放射状条纹
        for (i in 0 until 5) {
            // Subtracting 90 degrees puts index 0 at the top; i=1 gives -18 degrees, up and to the
            // right, because canvas y grows downward.
            val angle = Math.toRadians((72 * i - 90).toDouble())
            val x = centerX + radius * cos(angle)
            val y = centerY + radius * sin(angle)
            canvas.drawLine(centerX, centerY, x.toFloat(), y.toFloat(), strokePaint)
        }

        // 绘制外边框
        canvas.drawCircle(centerX, centerY, radius, strokePaint)

        //内层圆环
        canvas.drawCircle(centerX, centerY, radius * 2f / 3f, strokePaint)
        canvas.drawCircle(centerX, centerY, radius / 3f, strokePaint)

        // 绘制项目分数
        val valuePath = Path()
        for (i in 0 until 5) {
            // Missing values count as 0 and out-of-range ones are clamped, so 120 plots on the
            // outer ring and -5 at the centre.
            val value = (itemValues.getOrNull(i) ?: 0f).coerceIn(0f, maxValue)
            // Fraction of the radius along the spoke, e.g. a score of 80 gives 0.8.
            val scale = value / maxValue
            val angle = Math.toRadians((72 * i - 90).toDouble())
            val x = centerX + scale * radius * cos(angle)
            val y = centerY + scale * radius * sin(angle)
            // The first vertex starts the path and the rest are joined in index order.
            if (i == 0) valuePath.moveTo(x.toFloat(), y.toFloat())
            else valuePath.lineTo(x.toFloat(), y.toFloat())
        }
        // close() links the last vertex back to the first before filling.
        valuePath.close()
        canvas.drawPath(valuePath, fillPaint)

        // 绘制标签
        for (i in 0 until 5) {
            val angle = Math.toRadians((72 * i - 90).toDouble())
            // Labels sit 50 px outside the ring, and the +10 on y nudges the name baseline down.
            val x = (centerX + (radius + 50) * cos(angle)).toFloat()
            val y = (centerY + (radius + 50) * sin(angle)).toFloat() + 10
            val name = itemNames.getOrNull(i) ?: ""
            val width = labelPaint.measureText(name)

            //打印具体分数
            val score = itemValues.getOrNull(i) ?: 0f
            // This is the label anchor without the y nudge; the score is drawn centred 45 px below
            // it.
            val dx = centerX + (radius + 50) * cos(angle)
            val dy = centerY + (radius + 50) * sin(angle)

            //项目名称居中定位修正
            val offsetX = when (i) {
                0 -> x//上
                // labelPaint centres text, so shifting by half the measured width makes right-side
                // names (1, 2) start at the anchor and left-side names (3, 4) end there, keeping
                // them clear of the chart.
                1,2 -> x+(width/2)//右上右下
                3,4 -> x-(width/2)//左下左上，整体左移动半个身位
                else -> x
            }
            canvas.drawText(name, offsetX, y, labelPaint)//名称
            // Uses the unclamped value truncated by toInt(), so 89.9 prints 89 and 120 prints 120.
            canvas.drawText(score.toInt().toString(), dx.toFloat(),dy.toFloat()+45, valuePaint)//分数
        }

    }

}
