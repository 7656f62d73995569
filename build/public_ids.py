"""Writes res/values/public.xml that pins each resource defined under RES to the id that the
committed R.java files under SRC give it, so that those R classes hold the real ids.
Usage: python3 build/public_ids.py SRC RES > public.xml"""
import glob, os, re, sys
from xml.etree import ElementTree

src, res = sys.argv[1], sys.argv[2]
ids = {}
for f in glob.glob(os.path.join(src, '**', 'R.java'), recursive=True):
    kind = None
    for line in open(f, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind and kind != 'styleable':
            ids[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
VALUE_TAGS = {'string', 'color', 'dimen', 'style', 'attr', 'integer', 'bool', 'array', 'string-array',
              'integer-array', 'plurals', 'drawable'}
for d in glob.glob(os.path.join(res, '*')):
    kind = os.path.basename(d).split('-')[0]
    for f in glob.glob(os.path.join(d, '*')):
        name = os.path.basename(f).split('.')[0]
        if kind != 'values':
            defined.add((kind, name))
        if f.endswith('.xml'):
            root = ElementTree.parse(f).getroot()
            for e in root.iter():
                n = e.get('name')
                if kind == 'values' and e is not root and n and e.tag in VALUE_TAGS:
                    t = {'string-array': 'array', 'integer-array': 'array'}.get(e.tag, e.tag)
                    if not n.startswith('android:'):
                        defined.add((t, n))
                if e.tag == 'item' and e.get('type') == 'id' and n:
                    defined.add(('id', n))
                for k, v in e.attrib.items():
                    if k.endswith('}id') and v.startswith('@+id/'):
                        defined.add(('id', v[5:]))

print('<?xml version="1.0" encoding="utf-8"?>\n<resources>')
# aapt checks public ids before it collects the layouts' @+id names: declare those ids here too.
for (kind, name) in sorted(defined):
    if kind == 'id' and (kind, name) in ids:
        print(f'    <item type="id" name="{name}"/>')
for (kind, name) in sorted(defined):
    key = (kind, name.replace('.', '_'))
    if key in ids:
        print(f'    <public type="{kind}" name="{name}" id="0x{ids[key]:08x}"/>')
print('</resources>')
