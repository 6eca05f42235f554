package app.crawl;

interface TaskListener {
    
}
