#!/usr/bin/env python3
"""Writes the resources that the given sources use and src/main/res does not hold yet, in their plainest form:
layouts with just the views the code looks up (type from the cast or the field it is assigned to), ids,
strings, colours, dimens, styles, anims, arrays, and a small solid PNG for each missing drawable or mipmap.
Existing files and entries are never changed.  usage: build/resgen.py REPO FILE_OR_DIR...  (-n: dry run)"""
import os, re, sys, zlib, struct, hashlib

args = [a for a in sys.argv[1:] if a != '-n']
dry = '-n' in sys.argv
repo = os.path.abspath(args[0])
res = os.path.join(repo, 'src/main/res')
ANDROID_WIDGETS = set('''TextView EditText Button ImageView ImageButton ListView GridView LinearLayout RelativeLayout
FrameLayout ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup ProgressBar SeekBar Switch ToggleButton
Spinner TableLayout TableRow ViewFlipper ViewSwitcher VideoView WebView ExpandableListView AutoCompleteTextView
RatingBar Chronometer CheckedTextView TextClock ViewStub ImageSwitcher TextSwitcher NumberPicker DatePicker
TimePicker CalendarView SurfaceView TextureView View ViewGroup AbsListView Space GridLayout'''.split())
VIEW_PKGS = ('android.widget.', 'android.view.', 'android.webkit.')
TALL = ('ListView', 'GridView', 'RecyclerView', 'ViewPager', 'WebView', 'ScrollView', 'ExpandableListView',
        'PullToRefresh', 'XRecyclerView', 'SmartRefreshLayout', 'FrameLayout', 'DrawerLayout')


def sources(paths):
    for p in paths:
        p = os.path.abspath(p)
        if os.path.isfile(p):
            yield p
        else:
            for r, _, fs in os.walk(p):
                for f in fs:
                    if f.endswith(('.java', '.kt')):
                        yield os.path.join(r, f)


def existing_names(kind):
    names = set()
    for d in os.listdir(res) if os.path.isdir(res) else []:
        full = os.path.join(res, d)
        if d.split('-')[0] == kind:
            names |= {os.path.splitext(os.path.splitext(f)[0])[0] for f in os.listdir(full)}
        if d.split('-')[0] == 'values':
            for f in os.listdir(full):
                t = open(os.path.join(full, f), encoding='utf-8').read()
                tag = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'array': '(?:string-|integer-)?array',
                       'id': 'item type="id"', 'integer': 'integer', 'drawable': 'drawable', 'bool': 'bool'}.get(kind)
                if tag:
                    names |= set(re.findall(r'<%s\s+name="([\w.]+)"' % tag, t))
                    if kind == 'id':
                        names |= set(re.findall(r'<item\s+name="(\w+)"\s+type="id"', t))
                if kind in ('drawable', 'color'):
                    names |= set(re.findall(r'<(?:drawable|color)\s+name="(\w+)"', t))
    if kind == 'id':
        ld = os.path.join(res, 'layout')
        for f in os.listdir(ld) if os.path.isdir(ld) else []:
            names |= set(re.findall(r'@\+id/(\w+)', open(os.path.join(ld, f), encoding='utf-8').read()))
    return names


def view_type(text, imports, pkg, simple):
    simple = simple.split('<')[0]
    if '.' in simple:
        return simple
    if simple in imports:
        fq = imports[simple]
        return simple if fq.startswith(VIEW_PKGS) else fq
    if simple in ANDROID_WIDGETS:
        return simple
    return pkg + '.' + simple if os.path.exists(os.path.join(repo, 'src/main/java', pkg.replace('.', '/'), simple + '.java')) else 'TextView'


def guess(name):
    n = name.lower()
    for prefixes, t in ((('et_', 'edt', 'edit'), 'EditText'), (('btn',), 'Button'), (('iv_', 'img', 'image', 'icon'), 'ImageView'),
                        (('lv_', 'listview', 'list_view'), 'ListView'), (('gv_', 'gridview'), 'GridView'),
                        (('rv_', 'recycler'), 'androidx.recyclerview.widget.RecyclerView'),
                        (('vp_', 'viewpager', 'view_pager'), 'androidx.viewpager.widget.ViewPager'),
                        (('ll_', 'lin_', 'layout', 'rl_', 'rel_', 'fl_', 'view_', 'container'), 'LinearLayout'),
                        (('cb_', 'check'), 'CheckBox'), (('web',), 'WebView')):
        if any(n.startswith(p) or ('_' + p.strip('_')) in n for p in prefixes):
            return t
    return 'TextView'


def scan(path):
    text = open(path, encoding='utf-8', errors='replace').read()
    pkg = (re.search(r'^package\s+([\w.]+)', text, re.M) or [None, ''])[1]
    imports = {m.group(1).split('.')[-1]: m.group(1) for m in re.finditer(r'^import\s+([\w.]+)\s*;?\s*$', text, re.M)}
    decl = {}
    for m in re.finditer(r'\b([A-Z][\w.]*(?:<[^<>;()]*>)?)\s+(\w+(?:\s*,\s*\w+)*)\s*[;=)]', text):
        for v in m.group(2).split(','):
            decl.setdefault(v.strip(), m.group(1))
    for m in re.finditer(r'\b(?:val|var)\s+(\w+)\s*:\s*([A-Z][\w.]*)', text):
        decl.setdefault(m.group(1), m.group(2))
    layouts = [(m.start(), m.group(1)) for m in re.finditer(r'\bR\.layout\.(\w+)', text)]
    cls = re.search(r'class\s+(\w+)[^{]*?\bextends\s+(\w+)', text)
    if cls and 'Activity' in cls.group(2) and 'setContentView' not in text and 'getLayoutId' not in text and 'abstract class' not in text:
        layouts.insert(0, (0, 'activity_' + cls.group(1).lower().replace('activity', '')))
    ids = {}
    for m in re.finditer(r'\bR\.id\.(\w+)', text):
        name, t = m.group(1), None
        before = text[max(0, m.start() - 200):m.start()]
        c = re.search(r'\(\s*([A-Z][\w.]*)\s*\)\s*[\w.]*\(\s*$', before)
        k = re.search(r'<\s*([A-Z][\w.]*)\s*>\s*\(\s*$', before)
        a = re.search(r'(\w+)\s*=\s*(?:\(\s*[\w.]+\s*\)\s*)?[\w.()]*?\w+\(\s*$', before)
        if c:
            t = c.group(1)
        elif k:
            t = k.group(1)
        elif a and a.group(1) in decl:
            t = decl[a.group(1)]
        if t and t[0].isupper() and t not in ('View', 'R', 'Object'):
            t = view_type(text, imports, pkg, t)
        elif re.search(r'\.(?:add|replace)\(\s*$', before):
            t = 'FrameLayout'
        else:
            t = guess(name)
        prior = [l for p, l in layouts if p <= m.start()]
        owner = prior[-1] if prior else (layouts[0][1] if layouts else None)
        if name not in ids or (ids[name][0] is None and t):
            ids[name] = (t, owner)
    other = {}
    for kind in ('string', 'color', 'drawable', 'mipmap', 'dimen', 'style', 'anim', 'array', 'integer'):
        other[kind] = set(re.findall(r'(?<!android\.)\bR\.%s\.(\w+)' % kind, text))
    dialog_styles = set(re.findall(r'(?:Dialog|super)\s*\([^;]*?R\.style\.(\w+)', text))
    return [l for _, l in layouts], ids, other, dialog_styles


def png(path, name):
    h = hashlib.md5(name.encode()).digest()
    rgb = bytes([64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160])
    raw = b''.join(b'\x00' + rgb * 16 for _ in range(16))
    def ch(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + ch(b'IHDR', struct.pack('>IIBBBBB', 16, 16, 8, 2, 0, 0, 0)) + ch(b'IDAT', zlib.compress(raw)) + ch(b'IEND', b'')
    write(path, data)


def write(path, data):
    print('write', os.path.relpath(path, repo))
    if dry:
        return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb' if isinstance(data, bytes) else 'w', encoding=None if isinstance(data, bytes) else 'utf-8').write(data)


def add_values(fname, entries):
    if not entries:
        return
    path = os.path.join(res, 'values', fname)
    body = ''.join('    %s\n' % e for e in entries)
    if os.path.exists(path):
        t = open(path, encoding='utf-8').read()
        t = t.replace('</resources>', body + '</resources>')
    else:
        t = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + body + '</resources>\n'
    write(path, t)


def color_for(name):
    n = name.lower()
    for k, v in (('transparent', '#00000000'), ('white', '#FFFFFFFF'), ('black', '#FF000000'), ('red', '#FFE53935'),
                 ('gray', '#FF999999'), ('grey', '#FF999999'), ('blue', '#FF1E88E5'), ('green', '#FF43A047'),
                 ('yellow', '#FFFDD835'), ('orange', '#FFFB8C00'), ('pink', '#FFEC407A'), ('purple', '#FF8E24AA'),
                 ('text', '#FF333333'), ('line', '#FFEEEEEE'), ('bg', '#FFF5F5F5')):
        if k in n:
            return v
    h = hashlib.md5(name.encode()).digest()
    return '#FF%02X%02X%02X' % (64 + h[0] % 160, 64 + h[1] % 160, 64 + h[2] % 160)


def main():
    layout_views, all_ids, other, dstyles = {}, {}, {k: set() for k in ('string', 'color', 'drawable', 'mipmap', 'dimen', 'style', 'anim', 'array', 'integer')}, set()
    for src in sources(args[1:]):
        layouts, ids, o, ds = scan(src)
        for l in layouts:
            layout_views.setdefault(l, {})
        for name, (t, owner) in ids.items():
            all_ids.setdefault(name, t)
            if owner:
                cur = layout_views.setdefault(owner, {})
                if name not in cur or (cur[name] is None and t):
                    cur[name] = t
        for k in other:
            other[k] |= o[k]
        dstyles |= ds
    have_layout = existing_names('layout')
    in_layouts = set()
    for l, views in sorted(layout_views.items()):
        if l in have_layout:
            continue
        lines = ['<?xml version="1.0" encoding="utf-8"?>',
                 '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
                 '    android:layout_width="match_parent"', '    android:layout_height="match_parent"',
                 '    android:orientation="vertical">']
        for name, t in sorted(views.items()):
            t = t or 'TextView'
            tall = any(x in t for x in TALL)
            lines.append('    <%s' % t)
            lines.append('        android:id="@+id/%s"' % name)
            lines.append('        android:layout_width="match_parent"')
            lines.append('        android:layout_height="%s"%s' % (('0dp"\n        android:layout_weight="1' if tall else 'wrap_content'), ' />'))
            in_layouts.add(name)
        lines += ['</LinearLayout>', '']
        write(os.path.join(res, 'layout', l + '.xml'), '\n'.join(lines))
    have = existing_names('id') | in_layouts
    add_values('ids.xml', ['<item type="id" name="%s" />' % i for i in sorted(set(all_ids) - have)])
    have = existing_names('string')
    add_values('strings.xml', ['<string name="%s">%s</string>' % (s, s.replace('_', ' ')) for s in sorted(other['string'] - have)])
    have = existing_names('color')
    add_values('colors.xml', ['<color name="%s">%s</color>' % (c, color_for(c)) for c in sorted(other['color'] - have)])
    have = existing_names('dimen')
    add_values('dimens.xml', ['<dimen name="%s">%sdp</dimen>' % (d, (re.findall(r'\d+', d) or ['16'])[-1]) for d in sorted(other['dimen'] - have)])
    have = existing_names('integer')
    add_values('integers.xml', ['<integer name="%s">%s</integer>' % (d, (re.findall(r'\d+', d) or ['1'])[-1]) for d in sorted(other['integer'] - have)])
    have = existing_names('array')
    add_values('arrays.xml', ['<string-array name="%s" />' % a for a in sorted(other['array'] - have)])
    have = existing_names('style')
    add_values('styles.xml', ['<style name="%s"%s />' % (s, ' parent="Theme.AppCompat.Dialog"' if s in dstyles else '') for s in sorted(other['style'] - have) if 'AppCompat' not in s])
    have = existing_names('anim')
    for a in sorted(other['anim'] - have):
        write(os.path.join(res, 'anim', a + '.xml'), '<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromAlpha="0.0"\n    android:toAlpha="1.0" />\n')
    for kind in ('drawable', 'mipmap'):
        have = existing_names(kind)
        for d in sorted(other[kind] - have):
            png(os.path.join(res, kind, d + '.png'), d)


main()
