# -*- coding: utf-8 -*-
# 图片对比：python Compare.py <截图> <设计图> <true|false>
# 第三个参数为 true 时两张图整体对比；为 false 时截图不带电池栏，
# 设计图顶部多出的电池栏部分（按截图的宽高比计算）不参与对比。
# 结果以 HTML 行输出到 stdout，错误输出到 stderr。
# 只用 python3 自带模块：PNG 用 zlib 解码。
import os
import struct
import sys
import tempfile
import time
import zlib

PNG_SIGNATURE = b'\x89PNG\r\n\x1a\n'
# 同一像素任一通道相差超过该值算作不同
THRESHOLD = 32
SEPARATOR = u'\u25cf'


class CompareError(Exception):
    pass


def read_png(path):
    """返回 (宽, 高, 行列表)，每行是 RGB 字节串"""
    with open(path, 'rb') as f:
        data = f.read()
    if not data.startswith(PNG_SIGNATURE):
        raise CompareError(u'只支持 PNG 图片：%s' % path)
    pos = len(PNG_SIGNATURE)
    idat = []
    palette = None
    width = height = depth = color_type = interlace = None
    while pos + 8 <= len(data):
        length, kind = struct.unpack('>I4s', data[pos:pos + 8])
        body = data[pos + 8:pos + 8 + length]
        pos += 12 + length
        if kind == b'IHDR':
            width, height, depth, color_type, _, _, interlace = struct.unpack('>IIBBBBB', body)
        elif kind == b'PLTE':
            palette = body
        elif kind == b'IDAT':
            idat.append(body)
        elif kind == b'IEND':
            break
    if width is None or not idat:
        raise CompareError(u'PNG 文件不完整：%s' % path)
    if interlace != 0:
        raise CompareError(u'不支持隔行扫描的 PNG：%s' % path)
    if depth != 8:
        raise CompareError(u'只支持 8 位色深的 PNG：%s' % path)
    channels = {0: 1, 2: 3, 3: 1, 4: 2, 6: 4}.get(color_type)
    if channels is None:
        raise CompareError(u'未知的 PNG 颜色类型：%s' % path)
    raw = zlib.decompress(b''.join(idat))
    stride = width * channels
    rows = []
    prev = bytearray(stride)
    offset = 0
    for _ in range(height):
        kind = raw[offset]
        line = bytearray(raw[offset + 1:offset + 1 + stride])
        offset += 1 + stride
        unfilter(kind, line, prev, channels)
        rows.append(to_rgb(line, color_type, palette, width))
        prev = line
    return width, height, rows


def unfilter(kind, line, prev, bpp):
    n = len(line)
    if kind == 0:
        return
    if kind == 1:
        for i in range(bpp, n):
            line[i] = (line[i] + line[i - bpp]) & 0xff
    elif kind == 2:
        for i in range(n):
            line[i] = (line[i] + prev[i]) & 0xff
    elif kind == 3:
        for i in range(n):
            left = line[i - bpp] if i >= bpp else 0
            line[i] = (line[i] + ((left + prev[i]) >> 1)) & 0xff
    elif kind == 4:
        for i in range(n):
            a = line[i - bpp] if i >= bpp else 0
            b = prev[i]
            c = prev[i - bpp] if i >= bpp else 0
            p = a + b - c
            pa = abs(p - a)
            pb = abs(p - b)
            pc = abs(p - c)
            if pa <= pb and pa <= pc:
                pr = a
            elif pb <= pc:
                pr = b
            else:
                pr = c
            line[i] = (line[i] + pr) & 0xff
    else:
        raise CompareError(u'未知的 PNG 过滤类型：%d' % kind)


def to_rgb(line, color_type, palette, width):
    if color_type == 2:
        return bytes(line)
    out = bytearray(width * 3)
    if color_type == 6:
        out[0::3] = line[0::4]
        out[1::3] = line[1::4]
        out[2::3] = line[2::4]
    elif color_type == 4:
        out[0::3] = line[0::2]
        out[1::3] = line[0::2]
        out[2::3] = line[0::2]
    elif color_type == 0:
        out[0::3] = line
        out[1::3] = line
        out[2::3] = line
    else:
        if palette is None:
            raise CompareError(u'PNG 缺少调色板')
        for x, index in enumerate(line):
            out[x * 3:x * 3 + 3] = palette[index * 3:index * 3 + 3]
    return bytes(out)


def write_png(path, width, height, rows):
    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body) & 0xffffffff)
    raw = b''.join(b'\x00' + row for row in rows)
    with open(path, 'wb') as f:
        f.write(PNG_SIGNATURE)
        f.write(chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)))
        f.write(chunk(b'IDAT', zlib.compress(raw)))
        f.write(chunk(b'IEND', b''))


def crop_battery(width, height, rows, ref_width, ref_height):
    """设计图比截图高出的顶部部分视为电池栏，去掉后再对比"""
    expect = int(round(width * ref_height / float(ref_width)))
    extra = height - expect
    if extra <= 0:
        return height, rows, 0
    return expect, rows[extra:], extra


def compare(pic1, pic2, contain_battery):
    w1, h1, rows1 = read_png(pic1)
    w2, h2, rows2 = read_png(pic2)
    cut = 0
    if not contain_battery:
        h2, rows2, cut = crop_battery(w2, h2, rows2, w1, h1)
    # 设计图缩放到截图尺寸（最近邻）
    xs = [min(w2 - 1, x * w2 // w1) for x in range(w1)]
    diff_rows = []
    different = 0
    left, top, right, bottom = w1, h1, -1, -1
    for y in range(h1):
        a = rows1[y]
        b = rows2[min(h2 - 1, y * h2 // h1)]
        out = bytearray(a)
        for x in range(w1):
            i = x * 3
            j = xs[x] * 3
            if (abs(a[i] - b[j]) > THRESHOLD or abs(a[i + 1] - b[j + 1]) > THRESHOLD
                    or abs(a[i + 2] - b[j + 2]) > THRESHOLD):
                different += 1
                out[i:i + 3] = b'\xff\x00\x00'
                if x < left:
                    left = x
                if x > right:
                    right = x
                if y < top:
                    top = y
                if y > bottom:
                    bottom = y
        diff_rows.append(bytes(out))
    total = w1 * h1
    lines = [u'截图 %d x %d，设计图 %d x %d%s' % (w1, h1, w2, h2 + cut,
                                                     u'（去掉顶部电池栏 %d 像素）' % cut if cut else u'')]
    similarity = 100.0 * (total - different) / total
    lines.append(u'相似度 %.2f%%，不同像素 %d / %d' % (similarity, different, total))
    if different:
        lines.append(u'不同区域：x=%d, y=%d, 宽=%d, 高=%d' % (left, top, right - left + 1, bottom - top + 1))
        name = 'compare_diff_%s.png' % time.strftime('%m%d_%H%M%S')
        diff_path = os.path.join(tempfile.gettempdir(), name)
        write_png(diff_path, w1, h1, diff_rows)
        href = diff_path + SEPARATOR + os.path.abspath(pic2) + SEPARATOR
        lines.append(u'<a href="%s">查看差异图（红色为不同处）与设计图</a>' % href)
    else:
        lines.append(u'两张图片一致')
    return lines


def main(argv):
    if len(argv) < 3:
        sys.stderr.write(u'用法：python Compare.py <截图> <设计图> <true|false>\n')
        return 2
    contain_battery = len(argv) < 4 or argv[3].lower() == 'true'
    try:
        lines = compare(argv[1], argv[2], contain_battery)
    except (CompareError, IOError, OSError, zlib.error) as e:
        sys.stderr.write(u'图片对比失败：%s\n' % e)
        return 1
    out = getattr(sys.stdout, 'buffer', sys.stdout)
    for line in lines:
        # 非 ASCII 字符写成 HTML 字符引用，与读取端的编码无关
        out.write(line.encode('ascii', 'xmlcharrefreplace') + b'\n')
    out.flush()
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv))
