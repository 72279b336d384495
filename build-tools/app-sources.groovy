// The sources in the build: src/main/java less the globs of the pom's app.leftOut, plus the
// library stand-ins under stubs/lib, mirrored into target/app-src (only changed files are copied,
// files no longer in the build are removed). The server stand-in, stubs/server, is a test source root.
import java.nio.file.*

def base = project.basedir.toPath()
def out = Paths.get(project.build.directory, 'app-src')
def globs = (session.userProperties['app.leftOut'] ?: project.properties['app.leftOut'] ?: '')
        .toString().split(/\s+/).findAll { it }
def matchers = globs.collect { FileSystems.default.getPathMatcher("glob:" + it) }
def wanted = [:] // relative path -> source file
[[base.resolve('src/main/java'), true], [base.resolve('stubs/lib'), false]].each { root, filtered ->
    if (!Files.isDirectory(root)) return
    Files.walk(root).filter { Files.isRegularFile(it) && (it.toString().endsWith('.kt') || it.toString().endsWith('.java')) }.each { f ->
        def rel = root.relativize(f)
        if (filtered && matchers.any { it.matches(rel) }) return
        wanted[rel.toString()] = f
    }
}
int copied = 0, removed = 0
if (Files.isDirectory(out)) {
    Files.walk(out).filter { Files.isRegularFile(it) }.toList().each { f ->
        if (!wanted.containsKey(out.relativize(f).toString())) { Files.delete(f); removed++ }
    }
}
wanted.each { rel, src ->
    def dst = out.resolve(rel)
    if (!Files.exists(dst) || Files.getLastModifiedTime(dst) != Files.getLastModifiedTime(src) || Files.size(dst) != Files.size(src)) {
        Files.createDirectories(dst.parent)
        Files.copy(src, dst, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES)
        copied++
    }
}
Files.createDirectories(out)
log.info("app-sources: ${wanted.size()} files in the build (${copied} copied, ${removed} removed), ${globs.size()} left-out globs")
def server = base.resolve('stubs/server')
if (Files.isDirectory(server)) project.addTestCompileSourceRoot(server.toString())
