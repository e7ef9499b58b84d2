import os,sys
# prints the pom exclude lines for the files in the excluded list, a whole folder as dir/** where nothing in it compiles
root='src/main/java/'
excl=[l.strip()[len(root):] for l in open(sys.argv[1]) if l.strip()]
incl=[l.strip()[len(root):] for l in open(sys.argv[2]) if l.strip()]
def covered(d): return not any(f.startswith(d+'/') for f in incl)
out=set()
for f in excl:
    parts=f.split('/')
    best=None
    for i in range(len(parts)-1,3,-1):
        d='/'.join(parts[:i])
        if covered(d): best=d
        else: break
    out.add(best+'/**' if best else f)
for o in sorted(out): print('            <exclude>%s</exclude>'%o)
